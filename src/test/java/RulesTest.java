/*
 * Pins down lower-level rules that the job tests rely on. The clock stops and charges nothing
 * while focus is lost, and it wraps from 23:59 to 00:00. A damage report string is dropped unless
 * it splits into four comma fields, and a message fills missing font size, duration and position
 * with defaults.
 */
import static org.junit.Assert.*;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import org.junit.Test;

// Rules of the clock, the damage list and the message board that the jobs rest on
public class RulesTest extends GameTest {

    @Test
    public void clockWrapsAtMidnightAndChargesNothingWhilePaused() throws Exception {
        begin();
        issue(0, 100, 100);
        s.focusLost(new FocusEvent(s, FocusEvent.FOCUS_LOST));
        // While paused the loop leaves time and charges alone, so the score shows only the 2000
        // issuing cost.
        tickTo(101);
        assertEquals(248000, points());
        assertEquals("22:00Z", s.fmtGameTime());

        s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
        set(Scenario.class, "gameTime", 23 * 60 + 59);
        Scenario.curTime = 200;
        tickTo(201);
        assertEquals(247950, points());
        assertEquals("00:00Z", s.fmtGameTime());
    }

    @Test
    public void damageReportNeedsFourFieldsAndTimeZeroTakesTheFrameOnScreen() throws Exception {
        play();
        tickTo(401);
        Scenario.radar.getPrevFrame();
        // The comma in the description makes five fields, so this report scores nothing; with time
        // 0 the next one takes the frame on screen after getPrevFrame, and the unwarned hail costs
        // 10000.
        Scenario.damage.add("0,100,100,Hail, 2 inch", 300, 2);
        assertEquals(250000, points());
        Scenario.damage.add("0,100,100,Hail", 0, 2);
        assertEquals(240000, points());
        assertNotEquals(0xff000000, render(Scenario.damage).getRGB(95, 75));
    }

    @Test
    public void messageTakesDefaultsAndPartialLocations() throws Exception {
        MessageBoard board = Scenario.board;
        // Null font and count give size 12 and 50 ticks; three location values set x, y and dx, a
        // single one sets x only.
        board.add("a\nb", null, "10,20,3", null);
        board.add("c", "Serif", "30", "5");
        LinkedList<?> list = (LinkedList<?>) get(board, "messages");
        Message m = (Message) list.get(0);
        assertArrayEquals(new String[] {"a", "b"}, m.text);
        assertEquals(12, m.font.getSize());
        assertEquals(50, m.count);
        assertEquals(10, m.x);
        assertEquals(20, m.y);
        assertEquals(3, m.dx);
        assertEquals(0, m.dy);
        m = (Message) list.get(1);
        assertEquals(12, m.font.getSize());
        assertEquals(30, m.x);
        assertEquals(0, m.y);
        assertEquals(5, m.count);
    }
}
