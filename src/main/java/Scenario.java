import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLayeredPane;

// HotSeat - Main program class
public class Scenario extends JApplet implements Runnable, KeyListener, FocusListener, MouseListener, MouseMotionListener {

    // Services
    static final long serialVersionUID = 242440L;

    // Package level game "objects" shared among classes
    public static Mothership mom;
    public static MessageBoard board;
    public static Comms comms;
    public static Damage damage;
    public static Warnings warnings;
    public static Score score;
    public static Radar radar;
    /**
     * At frameRate 112 ms per tick, one game minute of 100 ticks takes about 11.2 seconds of real
     * time.
     */
    public static int curTime;      // game clock ticks (100 per game minute)
    private static int gameTime;    // minute of day starting at 0:00Z
    
    // Other constants
    private static String Home = "data";
    private static String Title = "HotSeat (V0.03) - The National Weather Service Warning Decision Simulator";
    private static ReadFile scriptFile;
    private static int DSPWDTH = 750; // display width
    private static int DSPHGHT = 550; // display depth
    
    // Instance variables (are local to the worker object(s))
    private JLayeredPane display;
    private LinkedList<Scene> scenes;
    private Scene scene = null;
    private static int curScene;
    private volatile boolean running = false;
    private volatile boolean paused = true;
    private volatile boolean done = false;
    private volatile int timeIncr = 0;
    private static volatile Thread scenario;
    private static int frameRate = 112;     // milliseconds per game tick

    // Setup the game
    public void init() {

        // Initialize event listeners
        addFocusListener(this);
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        
        mom = new Mothership();
        // Created first so BEGIN goes out before any SCORE or PAUSED report from the focus
        // handlers.
        mom.send("BEGIN");

        // Layer graphic components
        display = new JLayeredPane(); 
        display.setPreferredSize(new Dimension(DSPWDTH,DSPHGHT));
        display.setBorder(BorderFactory.createTitledBorder(Title));

        comms = new Comms(this,Home);
        comms.setBounds(15,20,720,520);
        display.add(comms);

        board = new MessageBoard(this,Home);
        board.setBounds(15,20,720,520);
        display.add(board);

        damage = new Damage(this,Home);
        damage.setBounds(15,20,720,520);
        display.add(damage);

        warnings = new Warnings(this,Home);
        warnings.setBounds(15,20,720,520);
        display.add(warnings);

        score = new Score(this,Home);
        score.setBounds(220,500,720,520);
        display.add(score);

        radar = new Radar(this,Home);
        radar.setBounds(15,20,720,520);
        display.add(radar);

        // Display components
        getContentPane().add(display);
        curTime = 0;
        // Each script line is "tick,type,argument" and is parsed before the loop starts.
        parse(new ReadFile(Home+"/script"));
        done = false;
    }

    // Go game! Creates a new thread for the object
    public void start() {
      scenario = new Thread(this);
      scenario.start();
    }

    // Stops the thread
    public synchronized void stop() {
      // run() loops only while running is set and scenario is its own thread, so this ends the
      // loop after the current frame's sleep, even when start() has already begun a new thread.
      scenario = null;
      running = false;
    }

    // Thread runs here
    public void run() {

        running = true;

        // Implements game "loop"
        while(running && scenario == Thread.currentThread()) {

            updateGame();
                    
            // Sleep to set the frame rate...
            try{
                Thread.sleep(frameRate);
            } catch(InterruptedException e) {}
            
            // Next turn is here...
            if (!paused) {
                // timeIncr stays 0 until nextSlide reaches frame 100, so gaining focus alone
                // doesn't start the clock.
                curTime += timeIncr;
            }            
        }
    }

    // End the game and invite applet to display stats
    public boolean isDone() {
        return done;
    }
    
    // Format current game time as HH:MMZ
    public String fmtGameTime() {

        // gameTime stays within 0..1439, so hours run 0..23, e.g. 605 formats as "10:05Z".
        int minutes = gameTime;
        String min = Integer.toString(minutes%60);
        String hour = Integer.toString(minutes/60);

        if (hour.length() == 1)
            hour = "0"+hour;

        if (min.length() == 1)
            min = "0"+min;

        return hour+":"+min+"Z";
    }

    // Break the "script" into its component parts
    private void parse(ReadFile s) {

        String line;
        String[] parts;
        scenes = new LinkedList<Scene>();
        curScene = 0;
        Scene s1;
        
        while((line=s.get()) != null) {

            parts = line.split(",");
            
            // split drops trailing empty fields. A line ending in a comma therefore has fewer than
            // 3 parts and is skipped, as is any argument containing a comma.
            if (parts.length != 3) {
                // Invalid - skip it...
                continue;
            }

            // Create and add the event to the scenes list. Note that the 
            // events will be in chronological order so, no need to worry
            // about them being not so when executing the game.
            s1 = new Scene();
            // num is the curTime tick at which the scene fires.
            s1.num = Integer.parseInt(parts[0]);
            s1.typ = parts[1];
            s1.arg = parts[2];
            scenes.add(s1);
        }
    }

    // Process a turn of the game
    private void updateGame() {
        
        boolean doRepaint = false;

        // Message board needs be "animated" (i.e. each frame reduces message
        // time left)
        if (board.update()) {
            doRepaint = true;
        }
        
        // Process game events
        if (curScene < scenes.size()) {
            // Running out of scenes ends the game loop just as an "end" scene does.
            scene = scenes.get(curScene);
        } else {
            // Invite applet to end and display stats
            running = false;
            return;
        }
        
        // Fires every scene whose tick has been reached, so several scenes sharing a tick all run
        // in one frame. A scene listed after one with a larger tick waits until that larger tick
        // is reached.
        while (scene.num <= curTime) {

            if (scene.typ.equals("radar")) {
                radar.fetchImage(scene.arg);
            }
            else if (scene.typ.equals("comms")) {
                comms.parse(new ReadFile(Home+"/"+scene.arg));
            }
            else if (scene.typ.equals("message")) {
                board.parse(new ReadFile(Home+"/"+scene.arg));
            }
            else if (scene.typ.equals("end")) {
                // Invite applet to end and display stats
                running = false;
            }
            else if (scene.typ.equals("time")) {
                // Update game time
                int t = Integer.parseInt(scene.arg);
                // The argument is HHMM, e.g. 1435 becomes 14*60 + 35 = 875 minutes.
                gameTime = (t/100)*60 + t%100;  // minutes in the day
            }

            // Repaint display
            doRepaint = true;

            // Next scene
            curScene++;

            // After the last scene, curScene is left equal to the list size, so the next
            // updateGame ends the loop.
            if (curScene < scenes.size()) {
                scene = scenes.get(curScene);
            } else {
                // Nothing more to do
                break;
            }
        }

        // Maintenance charges (every minute of game time)
        if (running && !paused && curTime > 0 && (curTime%100) == 0) {

            // Charges once per game minute. While paused, curTime stops on a multiple of 100 but
            // updateGame still runs every frame, so without the !paused test the charge would
            // repeat each frame. The curTime > 0 test skips tick 0, where the clock sits until the
            // game begins.
            doRepaint = true;
            int pts = score.decr(warnings.maint());
            
            // Update the game clock & report to mothership (silently)
            score.settime(curTime);            
            // Sent before gameTime++ so the report carries the minute that just ended.
            mom.send("SCORE,"+fmtGameTime()+","+pts);
            
            // Increase time (at next game "turn", we'll do something with it)
            gameTime++;

            // Wraps after 23:59 (minute 1439) back to 00:00.
            if (gameTime > (24*60 - 1)) {
                gameTime = 0;
            }
        }
        
        if (doRepaint) {
            repaint();
        }
    }

    // Show the warning stats
    private void viewStats() {

        // Collect outcome of the warnings
        Statistics stats = warnings.calcStats();
        
        // Report to comms board
        String report = "                                Warning Statistics                             \n"+
            "\nSVRs\n"+
            "\n    Issued: "+stats.issued[0]+
            "\n    Verified: "+stats.verified[0]+
            "\n    Lead Time: "+stats.leadtime[0]+" minutes"+
            "\n    Missed: "+stats.missed[0]+"\n"+
            "\nTORs\n"+
            "\n    Issued: "+stats.issued[1]+
            "\n    Verified: "+stats.verified[1]+
            "\n    Lead Time: "+stats.leadtime[1]+" minutes"+
            "\n    Missed: "+stats.missed[1]+"\n"+
            "\nPOD: "+stats.pod+"%"+
            "\nFAR: "+stats.far+"%"+
            "\nCSI: "+stats.csi+"%";
            
        comms.add(null,report,null,null,null,null);
    }
    
    // Controls for this "applet" interface:
    // (space for next slide, -> for next frame, <- for previous frame,
    // ^ for radar type up, v radar type down, S for stats.)
    public void keyPressed(KeyEvent e) {

        switch (e.getKeyCode()) {
            case KeyEvent.VK_SPACE:
                nextSlide();
                break;
            case KeyEvent.VK_RIGHT:
                radar.getNextFrame();
                break;
            case KeyEvent.VK_LEFT:
                radar.getPrevFrame();
                break;
            case KeyEvent.VK_UP:
                radar.flipRadarUp();
                break;
            case KeyEvent.VK_DOWN:
                radar.flipRadarDown();
                break;
            case KeyEvent.VK_S:
                viewStats(); 
                break;
            default:
                break;
        }
        // Repaints for every key, including unmapped ones.
        repaint();
    }
    
    public void keyReleased(KeyEvent e) {}
    
    public void keyTyped(KeyEvent e) {}
    
    // Start the game
    public void focusGained(FocusEvent e) {
        // Focus doubles as the pause control. focusLost pauses, and this resumes and reports the
        // unchanged score.
        paused = false;
        comms.focus(1);
        int pts = score.incr(0); // current score, unchanged
        mom.send("SCORE,"+fmtGameTime()+","+pts);
        repaint();
    }
  
    // Pause the game
    public void focusLost(FocusEvent e) {
        paused = true;
        comms.focus(0);
        mom.send("PAUSED,"+fmtGameTime());
        repaint();
    }

    public void mousePressed(MouseEvent e) {

        // While paused, a click only requests focus. focusGained then unpauses, and the click
        // itself performs no action.
        if(paused) {
            // If not already focused, do it...
            requestFocus();
        } else {

            // Mouse usage -
            //  o "left button" on comms board to display next page.
            //  o "left button" on a warning icon in the box to start a
            //    new warning.
            //  o "left button" on a placed warning - pick it up (if still
            //    permitted).
            //  o "ctrl left button" or "right button" - remove a placed
            //    warning (if permitted).
            //  o "middle button" to log the coordinates to the message board.

            // Reposition (15,20) into our radar/comms "coordinate" system.
            int x = e.getX() - 15;
            // Subtracts the (15,20) origin of the overlay panels' bounds, so x and y are in the
            // coordinates Warnings draws in.
            int y = e.getY() - 20;
            int which = e.getButton();

            // Get modifiers
            int extmodifiers = e.getModifiersEx();

            // Toolbar: Radar Controls
            if (comms.checkMouse(x,y)) {
                // Checked first, so a hit here wins over the toolbar and warning regions below.
                nextSlide();
            }

            else if (x > 633 && x < 693 && y > 22 && y < 37) {
                // Icon type (0=SW, 1=C, 2=Rain)
                radar.setRadarType(0);
            }
            else if (x > 633 && x < 693 && y > 38 && y < 53) {
                // Icon type (0=SW, 1=C, 2=Rain)
                radar.setRadarType(1);
            }
            else if (x > 633 && x < 693 && y > 54 && y < 69) {
                // Icon type (0=SW, 1=C, 2=Rain)
                radar.setRadarType(2);
            }
            else if (x > 640 && x < 686 && y > 70 && y < 280) {
                // Flip radar type
                radar.flipRadarDown();
            }
            else if (x > 620 && x < 638 && y > 1 && y < 18) {
                // Previous frame
                radar.getPrevFrame();
            }
            else if (x > 690 && x < 708 && y > 1 && y < 18) {
                // Next frame
                radar.getNextFrame();
            }

            // Warning controls only work while the game is running
            else if (x > -2 && x < 52 && y > 468 && y < 522) {
                // Issue a SVR
                if (which == MouseEvent.BUTTON1 && running) {
                    // This box and the TOR box at x 50..104 frame the icons Warnings paints at x 0
                    // and 52, y 470.
                    warnings.newWarning(0,x,y);
                }
            }
            else if (x > 50 && x < 104 && y > 468 && y < 522) {
                // Issue a TOR
                if (which == MouseEvent.BUTTON1 && running) {
                    warnings.newWarning(1,x,y);
                }
            }
            // Pick up a warning
            else if (running && which == MouseEvent.BUTTON1
                     && extmodifiers == MouseEvent.BUTTON1_DOWN_MASK) {
                // The exact equality means any extra modifier such as Shift skips this branch.
                warnings.pickUpWarning(x,y);
            }
            // Remove a warning (if permitted)
            else if (running && which == MouseEvent.BUTTON1
                     && extmodifiers == (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK)) {
                warnings.removeWarning(x,y);
            }
            // Remove a placed warning
            else if (running && which == MouseEvent.BUTTON3) {
                warnings.removeWarning(x,y);
            }

            else if (which == MouseEvent.BUTTON2) {
                // User is "marking" the board & logging coords to board
                // x & y are in frame coordinates
                String txt = "x="+x+",y="+y;
                if (!running)
                    board.clear();
                board.add(txt,40,10,10);
            }

            // Repaint radar & comms
            repaint();
        }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {

        int x = e.getX() - 15;
        int y = e.getY() - 20;
        int which = e.getButton();

        if (which == MouseEvent.BUTTON1) {
            // placeWarning does nothing unless a warning is being carried, so it is called on
            // every left release.
            warnings.placeWarning(x,y);
            repaint();
        }
    }
    public void mouseClicked(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
   
        int x = e.getX() - 15;
        int y = e.getY() - 20;
        
        // Repaints only while a warning is being dragged.
        if(warnings.moveNew(x,y)) {
            repaint();
        }
    }

    // Image loader
    public Image loadImage(String filename) {
        
        Image img;

        // The catch maps a missing resource to a null image, so callers must allow for null.
        try {
            // Load as a resource relative to this class
            img = new ImageIcon(getClass().getResource(filename))
                .getImage();
        } catch (NullPointerException e) {
            // Resource not found
            img = null;
        }
        return img;
    }

    // Go to next slide
    private void nextSlide() {
        
        // The returned frame selects the action. 100, 101, 102 and 999 are control frames, 1..99
        // page the radar, and other values do nothing here.
        int curFrame = comms.nextFrame();
        Statistics stats;

        switch (curFrame) {
            case 100:
                // Begin the game
                warnings.clear();
                score.clear();
                // Let the game timer run...
                timeIncr = 1;
                break;
            case 101:
                warnings.clear();
                break;
            case 102:
                // End of scenario
                done = true;
                viewStats();
                break;
            case 999:
                // Last frame - report final results to the mothership.

                // Collect outcome of the warnings
                stats = warnings.calcStats();
                // Integer mean of the two per-type lead times, e.g. 7 and 4 give 5.
                int leadtime = (stats.leadtime[0] + stats.leadtime[1])/2;
                mom.send("DONE,"+score.incr(0)+","+stats.pod+","+stats.far+","+stats.csi+","+leadtime);
                mom.send("BYE");
                break;
            default:
                // Everything else, we page thru comms/radar frames
                if (curFrame > 0 && curFrame < 100) {
                    radar.setCurFrame(curFrame);
                }
        }
    }
}
