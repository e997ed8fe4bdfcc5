/*
 * Checks that the game reports to a listener on localhost port 9999 only when the system property
 * jnlp.mothership.host names a host. The listener is opened before each test with an accept
 * timeout, and each test builds the applet itself so the property can be set first. The property
 * is cleared after each test so it cannot carry over into the next.
 */
import static org.junit.Assert.*;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Job 11: the reports reach a listener on port 9999 of the host set for the link
public class MothershipTest extends GameTest {

    ServerSocket listener;

    /**
     * An empty override keeps the inherited setup from building the applet before the property is
     * set.
     */
    @Before
    @Override
    public void initApplet() {}     // each test starts the applet itself

    @Before
    public void listen() throws Exception {
        listener = new ServerSocket(9999, 1, InetAddress.getByName("localhost"));
        listener.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        System.clearProperty("jnlp.mothership.host");
        listener.close();
    }

    @Test(timeout = 10000)
    public void reportsReachTheListener() throws Exception {
        System.setProperty("jnlp.mothership.host", "localhost");
        super.initApplet();
        // The link is expected to open during init, before any play.
        Socket link = listener.accept();
        play();
        s.focusLost(new FocusEvent(s, FocusEvent.FOCUS_LOST));
        s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
        tickTo(1);
        key(KeyEvent.VK_SPACE);
        tickTo(3301);
        // Nine Space presses run the closing briefing to the end of the game; the stream then ends
        // with a DONE line holding the final score and four zeros, and BYE.
        for (int i = 0; i < 9; i++) key(KeyEvent.VK_SPACE);

        List<String> lines = new ArrayList<String>();
        BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));
        do lines.add(in.readLine()); while (!"BYE".equals(lines.get(lines.size() - 1)));
        assertEquals("BEGIN", lines.get(0));
        assertTrue(lines.get(1).startsWith("SCORE,"));
        assertTrue(lines.get(2).startsWith("PAUSED,"));
        assertEquals("SCORE,22:00Z,250000", lines.get(4));
        assertEquals("SCORE,22:32Z,250000", lines.get(lines.size() - 3));
        assertEquals("DONE,210000,0,0,0,0", lines.get(lines.size() - 2));
        assertEquals("BYE", lines.get(lines.size() - 1));
    }

    @Test
    public void nothingIsSentWithoutAHost() throws Exception {
        // With no host set nothing connects within half a second, even across a pause that in the
        // first test sends a PAUSED line.
        listener.setSoTimeout(500);
        super.initApplet();
        play();
        s.focusLost(new FocusEvent(s, FocusEvent.FOCUS_LOST));
        try {
            listener.accept();
            fail("connected");
        } catch (SocketTimeoutException e) {
        }
    }
}
