/*
 * Calls Warnings.verify and calcStats directly with hand-made damage reports, after placing boxes
 * with the mouse at chosen ticks, and checks the points returned and the counts. Every award here
 * follows one pattern at 100 ticks to the minute. A verified TOR pays 20000 plus 200 a minute of
 * lead and a verified SVR 10000 plus 100 a minute. An SVR box hit by a TOR report pays 2000 plus
 * 50 a minute.
 */
import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The scoring and statistics rules of Warnings that the warning and damage jobs rest on
public class WarningsTest extends GameTest {

    Warnings w;

    /**
     * Overrides GameTest.begin, so the opening briefing is never left; the tests set curTime
     * themselves before each placement.
     */
    @Before
    public void begin() throws Exception {
        play();
        w = Scenario.warnings;
    }

    // Issue a warning of a type with its box at x,y at tick t
    void issueAt(int t, int type, int x, int y) {
        // The clock at the moment the icon is dropped becomes the issue time that each award's
        // lead is measured from.
        Scenario.curTime = t;
        issue(type, x, y);
    }

    static DamageReport report(int type, int x, int y, int time) {
        DamageReport d = new DamageReport();
        d.type = type;
        d.x = x;
        d.y = y;
        d.time = time;
        return d;
    }

    @Test
    public void verifiedWarningPaysByTypeAndLeadAndCannotBeTakenBack() {
        issueAt(200, 1, 100, 100);
        // The report at tick 700 against an issue at 200 gives 5 minutes of lead, 20000 + 200 * 5;
        // once verified, neither a pick-up press nor a right-click changes the score.
        assertEquals(20000 + 200 * 5, w.verify(report(1, 153, 97, 700)));
        int pts = points();
        Scenario.curTime = 250;
        click(110, 110, BUTTON1, BUTTON1_DOWN_MASK);
        click(110, 110, BUTTON3, 0);
        assertEquals(pts, points());
        assertEquals(1, w.calcStats().verified[1]);
    }

    @Test
    public void wrongTypeEarnsPartialCreditUnlessTheRightTypeVerifies() {
        issueAt(0, 0, 100, 100);
        // The SVR box earns the partial award for a TOR 3 minutes after issue; once a TOR box at
        // 120,120 covers the next report, that box takes the full award instead.
        assertEquals(2000 + 50 * 3, w.verify(report(1, 110, 110, 300)));
        issueAt(0, 1, 120, 120);
        assertEquals(20000 + 200 * 4, w.verify(report(1, 140, 140, 400)));
    }

    @Test
    public void onlyTheFirstOverlappingWarningOfATypeVerifies() {
        issueAt(0, 0, 100, 100);
        issueAt(0, 0, 110, 110);
        // Both boxes cover 120,120; the first verifies with zero lead for 10000 and the second
        // stays unverified.
        assertEquals(10000, w.verify(report(0, 120, 120, 0)));
        Statistics st = w.calcStats();
        assertEquals(1, st.verified[0]);
        assertEquals(1, st.nonverified[0]);
    }

    @Test
    public void reportOutsideTheWarningTimeIsMissedAndShownUntilTheNextMinute() throws Exception {
        issueAt(500, 0, 100, 100);
        // Reports before the issue time or too late count as misses at -10000 each; the missed
        // event's icon covers the box until maint at the next minute clears it, and report type 4
        // scores nothing.
        assertEquals(-10000, w.verify(report(0, 120, 120, 400)));
        assertEquals(-10000, w.verify(report(0, 120, 120, 3501)));
        assertEquals(0xffffd700, render(w).getRGB(100, 100));    // the missed event's icon
        assertEquals(2, w.calcStats().missed[0]);
        Scenario.curTime = 600;
        assertEquals(50, w.maint());
        assertEquals(0xffffffff, render(w).getRGB(100, 100));    // the box alone
        assertEquals(0, w.verify(report(4, 120, 120, 600)));
    }

    @Test
    public void retractionTakesBackAwardsAndRefundsMisses() {
        issueAt(0, 1, 100, 100);
        w.verify(report(1, 120, 120, 500));
        // A TOR retraction (type 3) at the same place takes back the whole award, partial credit
        // on an SVR box included; an SVR retraction (type 2) refunds the 10000 of a miss and drops
        // it from the count.
        assertEquals(-(20000 + 200 * 5), w.verify(report(3, 120, 120, 600)));
        assertEquals(0, w.calcStats().verified[1]);

        issueAt(0, 0, 300, 100);
        w.verify(report(1, 320, 120, 200));
        assertEquals(-(2000 + 50 * 2), w.verify(report(3, 320, 120, 600)));

        w.verify(report(0, 500, 300, 700));
        assertEquals(10000, w.verify(report(2, 500, 300, 800)));
        assertEquals(0, w.calcStats().missed[0]);
    }

    @Test
    public void statisticsCountDetectionFalseAlarmsAndLeadTime() {
        issueAt(0, 0, 100, 100);
        issueAt(0, 0, 200, 100);
        issueAt(0, 0, 300, 100);
        w.verify(report(0, 110, 110, 500));
        w.verify(report(0, 210, 110, 1000));
        w.verify(report(0, 500, 400, 1000));
        // Two of three boxes verified and one event missed give POD 2/3 = 66 and FAR 1/3 = 33 by
        // integer division, and CSI 2/(2+1+1) = 50.
        Statistics st = w.calcStats();
        assertEquals(66, st.pod);
        assertEquals(33, st.far);
        assertEquals(50, st.csi);
        assertEquals(5, st.leadtime[0]);
        assertEquals(0, st.leadtime[1]);
    }
}
