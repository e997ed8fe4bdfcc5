/*
 * Drives the game end to end through the applet's handlers and a few reflected fields. Each test
 * builds a fresh Scenario in the inherited setup, then either starts the real loop thread or steps
 * updateGame by hand with tickTo. It checks the outcome as scores, queued comms frames, radar
 * frame numbers or pixels of rendered panels. The clock, score and panels are read through static
 * fields of Scenario, so a test that changes a static such as frameRate must put it back.
 */
import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.JComponent;

import org.junit.Test;

// One test a job of ../shared/JOBS.md, through Scenario as the host and the player use it
public class JobsTest extends GameTest {

    @Test(timeout = 20000)
    public void startShowsThePausedDisplay() throws Exception {
        s.start();
        // The loop thread is kept in a static field and fetched here, so the test can join it
        // after stop() and know the loop has ended before reading any state.
        Thread loop = (Thread) get(Scenario.class, "scenario");
        while (Scenario.radar.getNumberFrames() == 0) Thread.sleep(10);
        s.stop();
        loop.join();

        // init is expected to have loaded eighteen scenes from the script.
        assertEquals(18, ((LinkedList<?>) get(s, "scenes")).size());
        JComponent display = (JComponent) s.getContentPane().getComponent(0);
        assertEquals(new Dimension(750, 550), display.getPreferredSize());
        display.setSize(750, 550);
        // Pixels of the whole display are read at the panel coordinates plus the 15,20 origin of
        // the radar area.
        BufferedImage img = render(display);
        assertEquals(0xff002800, img.getRGB(15 + 100, 20 + 300));   // radar frame 2200
        assertEquals(0xffffd700, img.getRGB(15 + 20, 20 + 490));    // SVR icon
        assertEquals(0xffb22222, img.getRGB(15 + 72, 20 + 490));    // TOR icon
        assertEquals(0xff808080, img.getRGB(15 + 695, 20 + 390));   // "Simulation Paused" box
        // Only the presence of white text in the strip under the panels is checked, not what it
        // says.
        assertNotNull(find(img, new Rectangle(230, 520, 300, 25), WHITE)); // score and time
    }

    @Test
    public void focusResumesAndPauses() throws Exception {
        // Before any focus event the comms panel does not show the slide colour at 10,10; focus
        // brings it up and losing focus hides it again.
        tickTo(1);
        assertNotEquals(SLIDE, render(Scenario.comms).getRGB(10, 10));
        s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
        assertEquals(SLIDE, render(Scenario.comms).getRGB(10, 10));

        s.focusLost(new FocusEvent(s, FocusEvent.FOCUS_LOST));
        assertNotEquals(SLIDE, render(Scenario.comms).getRGB(10, 10));
        click(HERE_X, HERE_Y, BUTTON1, BUTTON1_DOWN_MASK);     // only takes focus while paused
        // Only the focus event resumes play, as the slide coming back shows.
        s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
        assertEquals(SLIDE, render(Scenario.comms).getRGB(10, 10));
    }

    @Test(timeout = 60000)
    public void scenesPlayUntilTheEndScene() throws Exception {
        set(Scenario.class, "frameRate", 0);
        // frameRate 0 lets the loop run the whole script without sleeping; the finally restores
        // 112 because the field is static and the other tests run at that rate.
        try {
            s.start();
            Thread loop = (Thread) get(Scenario.class, "scenario");
            while (queue().isEmpty()) Thread.sleep(10);
            // Waiting for a queued frame makes sure the opening briefing is up, so Space has a
            // briefing to leave.
            s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
            key(KeyEvent.VK_SPACE);     // code 100 starts the clock
            loop.join();
        } finally {
            set(Scenario.class, "frameRate", 112);
        }
        // The end scene stops the loop with the clock at 3501 ticks and the game time at 22:34Z,
        // six radar frames loaded, nine frames queued and, with no warning issued, the score still
        // at its start of 250000.
        assertEquals(3501, Scenario.curTime);
        assertEquals("22:34Z", s.fmtGameTime());
        assertEquals(6, Scenario.radar.getNumberFrames());
        assertEquals(9, queue().size());
        assertEquals(250000, points());
    }

    @Test
    public void briefingCodesDriveTheGame() throws Exception {
        play();
        tickTo(1);
        // Clicking HERE does what Space does in the opening briefing: the clock starts with
        // timeIncr 1 and the frame leaves the queue.
        click(HERE_X, HERE_Y, BUTTON1, BUTTON1_DOWN_MASK);
        assertEquals(1, get(s, "timeIncr"));
        assertTrue(queue().isEmpty());

        // The first two Space presses bring radar frame 2 on screen; the third leaves a frame
        // whose code 1 selects radar frame 1.
        tickTo(301);
        key(KeyEvent.VK_SPACE);
        key(KeyEvent.VK_SPACE);
        assertEquals(2, Scenario.radar.getCurFrameNumber());
        key(KeyEvent.VK_SPACE);     // code 1
        assertEquals(1, Scenario.radar.getCurFrameNumber());

        // The SVR placed here is cleared by the retraction code 101 two frames later, so the
        // statistics count no SVR issued.
        issue(0, 100, 100);
        tickTo(451);
        for (int i = 0; i < 2; i++) key(KeyEvent.VK_SPACE);    // retraction, code 101
        assertEquals(0, Scenario.warnings.calcStats().issued[0]);

        // At tick 3301 the last briefing ends with code 102, which finishes the game and queues
        // the statistics frame.
        tickTo(3301);
        for (int i = 0; i < 3; i++) key(KeyEvent.VK_SPACE);    // two reports, code 102
        assertTrue(s.isDone());
        assertTrue(lastFrameText().contains("Warning Statistics"));
    }

    @Test
    public void briefingCodeOfTheFrameCountShowsTheLastFrame() throws Exception {
        play();
        // At tick 251 frame 2 is the last radar frame loaded, so code 3 equals the frame count and
        // must show frame 2 rather than run past the end; the final render checks that drawing
        // this state does not throw.
        tickTo(251);
        Scenario.comms.add("3", "Look", null, null, null, null);
        for (int i = 0; i < 3; i++) key(KeyEvent.VK_SPACE);    // 100, the hail report, 3
        assertEquals(2, Scenario.radar.getCurFrameNumber());
        render(Scenario.radar);
    }

    @Test
    public void radarPagesFramesAndTypes() throws Exception {
        play();
        tickTo(251);
        assertEquals(2, Scenario.radar.getCurFrameNumber());
        // LEFT and the arrow at 629,10 step back one frame and stop at 0 (2, 1, 0, 0); RIGHT and
        // the arrow at 699,10 step forward and stop at the last (1, 2, 2).
        key(KeyEvent.VK_LEFT);
        assertEquals(1, Scenario.radar.getCurFrameNumber());
        click(629, 10, BUTTON1, BUTTON1_DOWN_MASK);
        click(629, 10, BUTTON1, BUTTON1_DOWN_MASK);
        assertEquals(0, Scenario.radar.getCurFrameNumber());
        key(KeyEvent.VK_RIGHT);
        click(699, 10, BUTTON1, BUTTON1_DOWN_MASK);
        click(699, 10, BUTTON1, BUTTON1_DOWN_MASK);
        assertEquals(2, Scenario.radar.getCurFrameNumber());

        // Each product fills the test pixel with its own colour, green for REF, blue for SRM, red
        // for VIL; clicks at 650,45 and 650,60 pick SRM and VIL, DOWN goes from SRM to VIL, and
        // two UP presses lead back from VIL to REF.
        assertEquals(0xff004000, render(Scenario.radar).getRGB(100, 300));     // REF
        click(650, 45, BUTTON1, BUTTON1_DOWN_MASK);
        assertEquals(0xff000040, render(Scenario.radar).getRGB(100, 300));     // SRM
        key(KeyEvent.VK_DOWN);
        assertEquals(0xff400000, render(Scenario.radar).getRGB(100, 300));     // VIL
        key(KeyEvent.VK_UP);
        key(KeyEvent.VK_UP);
        assertEquals(0xff004000, render(Scenario.radar).getRGB(100, 300));
        click(650, 60, BUTTON1, BUTTON1_DOWN_MASK);
        assertEquals(0xff400000, render(Scenario.radar).getRGB(100, 300));
        click(660, 200, BUTTON1, BUTTON1_DOWN_MASK);   // flips down from VIL to REF
        assertEquals(0xff004000, render(Scenario.radar).getRGB(100, 300));
        assertNotNull(find(render(Scenario.radar), new Rectangle(640, 0, 50, 18), WHITE));   // time stamp
    }

    @Test
    public void warningIsChargedDrawnCountedDownAndExpires() throws Exception {
        begin();
        // Issuing costs 2000 of the 250000 start, and each minute the warning stays up costs 50
        // more, the first charged by tick 101.
        issue(0, 300, 200);
        assertEquals(248000, points());
        assertEquals(WHITE, render(Scenario.warnings).getRGB(300, 200));
        tickTo(101);
        assertEquals(247950, points());

        // Setting curTime directly skips the loop; near expiry the box turns yellow and a numeral
        // beside it counts down.
        Scenario.curTime = 2600;
        BufferedImage img = render(Scenario.warnings);
        assertEquals(0xffffff00, img.getRGB(300, 200));
        assertNotNull(find(img, new Rectangle(302, 205, 20, 20), 0xffffff00));    // the numeral

        // At tick 3100 maint charges the last 50 once; a second call in the same tick charges
        // nothing, and the box is no longer drawn.
        Scenario.curTime = 3100;
        assertEquals(50, Scenario.warnings.maint());    // charged the minute it expires
        assertEquals(0, Scenario.warnings.maint());
        assertEquals(0xff000000, render(Scenario.warnings).getRGB(300, 200));
    }

    @Test
    public void placedWarningIsTakenBack() throws Exception {
        begin();
        issue(0, 300, 200);
        // A press inside the placed box picks it up and refunds the 2000; dropping it again
        // charges 2000 at the new place.
        s.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 310, 210, BUTTON1, BUTTON1_DOWN_MASK));
        assertEquals(250000, points());     // picked up, refunded
        s.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 400, 100, NOBUTTON, BUTTON1_DOWN_MASK));
        s.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 400, 100, BUTTON1, 0));
        assertEquals(248000, points());
        BufferedImage img = render(Scenario.warnings);
        assertEquals(WHITE, img.getRGB(400, 100));
        assertNotEquals(WHITE, img.getRGB(300, 200));

        click(410, 110, BUTTON3, 0);      // withdrawn within the minute
        assertEquals(250000, points());
        assertNotEquals(WHITE, render(Scenario.warnings).getRGB(400, 100));

        // The TOR issued at tick 1 is past its first minute at tick 102, so a Ctrl-click only ends
        // it early: no refund, and it still counts as issued.
        issue(1, 300, 200);
        tickTo(102);
        int pts = points();
        click(310, 210, BUTTON1, BUTTON1_DOWN_MASK | CTRL_DOWN_MASK);     // later: expires now, no refund
        assertEquals(pts, points());
        assertNotEquals(0xffff0000, render(Scenario.warnings).getRGB(300, 200));
        assertEquals(1, Scenario.warnings.calcStats().issued[1]);
    }

    @Test
    public void damageReportsAreDrawnAndScored() throws Exception {
        begin();
        // The SVR box at 200,310 takes the hail report due at tick 201: 10000 for a verified SVR
        // plus 100 for the one minute of lead, and the radar shows frame 1.
        issue(0, 200, 310);
        tickTo(201);
        int pts = points();
        key(KeyEvent.VK_SPACE);     // hail inside the SVR: verified with 1 minute lead
        assertEquals(pts + 10100, points());
        assertEquals(1, Scenario.radar.getCurFrameNumber());
        assertNotEquals(0xff000000, render(Scenario.damage).getRGB(215, 302));

        tickTo(301);
        pts = points();
        key(KeyEvent.VK_SPACE);     // tornado outside every warning: missed
        assertEquals(pts - 20000, points());
        // A missed TOR costs 20000 and is marked in red at its place; the retraction at tick 401
        // refunds the 20000 and removes the mark.
        assertEquals(0xffb22222, render(Scenario.warnings).getRGB(120, 230));
        key(KeyEvent.VK_SPACE);

        tickTo(401);
        pts = points();
        key(KeyEvent.VK_SPACE);     // the tornado report is retracted
        assertEquals(pts + 20000, points());
        assertNotEquals(0xffb22222, render(Scenario.warnings).getRGB(120, 230));
    }

    @Test
    public void statisticsKeyShowsTheOutcome() throws Exception {
        begin();
        // One verified SVR and one TOR with no event give POD 100% (1 of 1 events warned), FAR 50%
        // (1 of 2 warnings false) and CSI 50% (1 verified out of 1 verified, 1 false and 0
        // missed).
        issue(0, 200, 310);
        issue(1, 100, 100);
        tickTo(201);
        key(KeyEvent.VK_SPACE);
        // S queues the statistics as a new comms frame, read back as the last one in the queue.
        key(KeyEvent.VK_S);
        String text = lastFrameText();
        assertTrue(text, text.contains("SVRs\n\n    Issued: 1\n    Verified: 1\n    Lead Time: 1 minutes\n    Missed: 0"));
        assertTrue(text, text.contains("TORs\n\n    Issued: 1\n    Verified: 0"));
        assertTrue(text, text.endsWith("POD: 100%\nFAR: 50%\nCSI: 50%"));
    }

    @Test
    public void messagesMoveAndGo() throws Exception {
        play();
        tickTo(1);
        // The board starts with one message in bold 20-point SansSerif that moves down one pixel a
        // tick with x fixed, so its white pixels sit 50 lower after 50 ticks, and none are left by
        // tick 202.
        Message m = (Message) ((LinkedList<?>) get(Scenario.board, "messages")).getFirst();
        assertEquals(new Font("SansSerif", Font.BOLD, 20), m.font);
        Rectangle at0 = find(render(Scenario.board), new Rectangle(0, 0, 720, 520), WHITE);
        tickTo(51);
        Rectangle at50 = find(render(Scenario.board), new Rectangle(0, 0, 720, 520), WHITE);
        assertEquals(at0.x, at50.x);
        assertEquals(at0.y + 50, at50.y);
        assertTrue(at0.y < 60 && at0.y + at0.height > 50);
        tickTo(202);
        assertNull(find(render(Scenario.board), new Rectangle(0, 0, 720, 520), WHITE));

        // A middle click posts the clicked radar coordinates as a new message at the head of the
        // list.
        click(100, 150, BUTTON2, 0);
        m = (Message) ((LinkedList<?>) get(Scenario.board, "messages")).getFirst();
        assertEquals("x=100,y=150", m.text[0]);
    }
}
