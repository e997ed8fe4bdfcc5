import static java.awt.event.MouseEvent.*;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

import javax.swing.JComponent;

import org.junit.Before;

// Drives the applet as its host and its player do: init(), the game loop, the handlers.
public abstract class GameTest {

    static final int SLIDE = 0xff708090;    // storm-slide.gif
    static final int WHITE = 0xffffffff;
    static final int HERE_X = 600, HERE_Y = 430;    // on "Click HERE To Continue"

    Scenario s;

    @Before
    public void initApplet() {
        s = new Scenario();
        s.init();
    }

    // The game is running and has focus, as after start() and a click into the applet
    void play() throws Exception {
        set(s, "running", true);
        s.focusGained(new FocusEvent(s, FocusEvent.FOCUS_GAINED));
    }

    // Playing, the opening briefing is left with Space: code 100 starts the clock
    void begin() throws Exception {
        play();
        tickTo(1);
        key(KeyEvent.VK_SPACE);
    }

    // One game loop turn per tick (the sleep left out) until curTime reaches t
    void tickTo(int t) throws Exception {
        Method update = Scenario.class.getDeclaredMethod("updateGame");
        update.setAccessible(true);
        while (Scenario.curTime < t) {
            update.invoke(s);
            Scenario.curTime++;
        }
    }

    void key(int code) {
        s.keyPressed(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    // Mouse events at x,y of the radar panels (the applet adds the 15,20 origin)
    MouseEvent mouse(int id, int x, int y, int button, int mods) {
        return new MouseEvent(s, id, 0, mods, x + 15, y + 20, 1, false, button);
    }

    void click(int x, int y, int button, int mods) {
        s.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, button, mods));
        s.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, button, 0));
    }

    // Press on the SVR (0) or TOR (1) icon, drag to x,y and release
    void issue(int type, int x, int y) {
        s.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 20 + 52 * type, 490, BUTTON1, BUTTON1_DOWN_MASK));
        s.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y, NOBUTTON, BUTTON1_DOWN_MASK));
        s.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, BUTTON1, 0));
    }

    int points() {
        return Scenario.score.incr(0);
    }

    static BufferedImage render(JComponent c) {
        BufferedImage img = new BufferedImage(750, 550, BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
        return img;
    }

    // Bounds of the pixels of one colour in an area of the image, or null
    static Rectangle find(BufferedImage img, Rectangle area, int colour) {
        Rectangle r = null;
        for (int x = area.x; x < area.x + area.width; x++)
            for (int y = area.y; y < area.y + area.height; y++)
                if (img.getRGB(x, y) == colour) {
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(new Rectangle(x, y, 1, 1));
                }
        return r;
    }

    // The queued comms frames
    static LinkedList<?> queue() throws Exception {
        return (LinkedList<?>) ((LinkedList[]) get(Scenario.comms, "frames"))[1];
    }

    static String lastFrameText() throws Exception {
        return String.join("\n", ((CommsFrame) queue().getLast()).text.sp);
    }

    // A private field of an object, or a static one of a class
    static Field field(Object o, String name) throws Exception {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    static void set(Object o, String name, Object v) throws Exception {
        field(o, name).set(o, v);
    }
}
