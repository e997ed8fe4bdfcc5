import java.awt.Graphics;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * this object holds a list of frames. each frame describes
 * a Comms widget layout. the layout includes text, an icon,
 * an arrow icon, and a big projector image.
 *
 * @see CommsText, CommsIcon, CommsArrow, CommsProjector
 */

public class Comms extends JPanel {

  // keep eclipse quite
  static final long serialVersionUID = 242442L;

  private Scenario parent;
  private String Home = null; // Home directory

  // These values describe the current display state.
  private int[] curFrame = { 0, 0 }; // current display frame for each frame list
  private LinkedList[] frames = { null, null }; // frame lists: 0=paused message, 1=queued comms frames

  private int focus = 0; // frame list being painted

  /**
   * Frame list 0 gets one paused-message frame and is never changed afterwards, so curFrame[0]
   * stays 0 and painting with focus 0 always shows it.
   */
  public Comms(Scenario pt, String homedir) {
    parent = pt;
    Home = homedir;

    frames[0] = new LinkedList();
    frames[1] = new LinkedList();

    // Create the initial frame for this comms widget system.
    // the initial frame displays a text string telling the user
    // that the simulation is paused and waiting.

    CommsFrame frm = new CommsFrame();
    frm.text = new CommsText("\n  Simulation Paused  \n\n");
    frm.icon = null;
    frm.arrow = null;
    frm.msg = 0;
    frames[0].add(frm);
    curFrame[1] = curFrame[0] = 0;
  }  // ends constructor for the Comms class

  /**
   * method to cause display to go to next frame
   *
   * @return the int code identifying the loaded message
   * @see CommsFrame
   */

  public synchronized int nextFrame() {

    // Returns 0 and changes nothing when the queue is empty; otherwise returns the msg code of the
    // frame being left.
    int rc = 0;

    if (frames[1].size() > 0) { // if the queue contains a CommsFrame...

      // Hand the damage report of the current frame to the damage display,
      // then advance to the next queued frame.

      CommsFrame frame = (CommsFrame) frames[1].get(curFrame[1]);
      // The damage report is released when the user moves past its frame. It carries the time and
      // radar frame number stamped in add, not the current ones.
      parent.damage.add(frame.dmg, frame.time, frame.radimg);
      rc = frame.msg;
      curFrame[1]++;

      // After the last queued frame the whole queue is emptied, so each frame is shown once and
      // the next add starts again at index 0.
      if (curFrame[1] >= frames[1].size()) clear(); // restore Comms to beginning and start over.

    }

    return rc;

  } // ends nextFrame

  /**
   * Method to determine whether the cursor is on the continue prompt
   * of the current queued frame.
   *
   * @return boolean true when mouse is on text line.
   * @see        CommsFrame
   */
  public synchronized boolean checkMouse(int x, int y) {
    // return true if mouse is on text line

    if (frames[1].size() > 0)       // check current frame.
    {
      CommsFrame frame = (CommsFrame) frames[1].get(curFrame[1]);
      int thisX = frame.text.getX();
      int thisY = frame.text.getY();
      // The hit box is the 200 by 40 pixel area above and left of the text box's lower right
      // corner, with exclusive bounds. For x=700, y=450 that is x 501..699 and y 411..449; y is
      // whatever CommsText.paint last left there.
      if (thisX - 200 < x && x < thisX && thisY - 40 < y && y < thisY) {
        return true;
      }
    }
    return false;
  }// ends checkMouse

  /**
   * This method selects which frame list is painted.
   * 0 signifies the paused message.
   * 1 signifies the queued comms frames, which might be empty.
   */
  public synchronized void focus(int f) {
    // Not range checked; paint indexes frames with it, so only 0 and 1 are usable.
    focus = f;
  } // ends focus

  /**
   * Builds a new comms frame and appends it to the queue.
   * Called by parse when a complete comms block has been read.
   *
   * @param montext the message id, or empty for none
   * @param text  The text to display in the text area widget
   * @param icon  The icon image or null if none
   * @param arrow The arrow coordinates or null if none
   * @param damage The damage report or null if none
   * @param projector The presentation image or null if none
   * @see CommsFrame
   */
  public synchronized void add(String montext,
                        String text,
                        String icon,
                        String arrow,
                        String damage,
                        String projector) {

    CommsFrame nf = new CommsFrame();

    // A null or empty id gives message code 0; any other text must be an integer or parseInt
    // throws NumberFormatException.
    if (montext != null && montext.length() > 0) nf.msg = Integer.parseInt(montext);
    else nf.msg = 0;
    // text must be non-null, since CommsText splits it.
    nf.text = new CommsText(text);
    // Icon, arrow and projector objects are always created, even for null arguments; each skips
    // drawing when it has nothing to show.
    nf.icon = new CommsIcon(parent, icon);
    nf.arrow = new CommsArrow(arrow);
    nf.proj = new CommsProjector(parent, projector);
    nf.dmg = damage;
    // stamp the frame with the current simulation time
    nf.time = Scenario.curTime;
    // This is the last frame index of the radar type showing now, or -1 when that type has no
    // frames yet.
    nf.radimg = parent.radar.getLastFrameNumber();

    frames[1].add(nf);
  }   // ends add a new message to the internal message queue.

  /**
   * Method to clear all queued frames
   */

  public synchronized void clear() {
    frames[1].clear();
    curFrame[1] = 0;
  } // ends clear

  /**
   * Reads the comms blocks of a scenario file.
   */
  public synchronized void parse(ReadFile hf) {

    int cmd = 0;
    String text;

    String montext = null;
    String text1 = null;
    String icon1 = null;
    String arrow1 = null;
    String projector1 = null;
    String damage1 = null;

    // Each directive line also falls into the switch below. The first pass for a field only turns
    // it from null into its starting value, so the directive text is never stored, and each
    // following line is added until the next directive. Fields are reset only at %comms.
    while ((text = hf.get()) != null) {
      if (text.equals("%comms")) {
        montext = null;
        text1 = null;
        icon1 = null;
        arrow1 = null;
        damage1 = null;
        projector1 = null;

        cmd = 1;
      } else if (text.equals("%text")) {
        cmd = 2;
      } else if (text.equals("%icon")) {
        cmd = 3;
      } else if (text.equals("%arrow")) {
        cmd = 4;
      } else if (text.equals("%damage")) {
        cmd = 5;
      } else if (text.equals("%slide")) {
        cmd = 6;
      } else if (text.equals("%end")) {
        // We have all of the parameters as named variables.
        // Build frame properly queued.
        add(montext, text1, icon1, arrow1, damage1, projector1);
        // Lines after %end, up to the next directive, are ignored.
        cmd = 0;
      }
      switch (cmd) {
        // Only the last line after %comms is kept as the message id.
        case 1: // %comms mth
          // capture message id
          if (montext == null) montext = "";
          else montext = text;
          break;
        // Each text line keeps a trailing newline, and CommsText's split drops the final one.
        case 2: // %text string
          // capture text based content
          if (text1 == null) text1 = "";
          else text1 += text + "\n";
          break;
        // The icon name is appended to Home + "/images/"; several lines are joined with no
        // separator.
        case 3: // %icon filename
          // capture reference to icon image
          if (icon1 == null) icon1 = Home + "/images/";
          else icon1 += text;
          break;
        case 4: // %arrow dir
          // capture arrow coordinates
          if (arrow1 == null) arrow1 = "";
          else arrow1 += text;
          break;
        case 5: // %damage dmg
          // capture the damage report
          if (damage1 == null) damage1 = "";
          else damage1 += text;
          break;
        case 6: // %slide filename
          // capture the presentation or slide image
          if (projector1 == null) projector1 = Home + "/images/";
          else projector1 += text;
          break;
      } // ends switch
    } // ends while
  }  // ends parse

  /**
   * This method is used to supply the continuous updating
   * requires to display the intermediate graphical elements
   * contained in this Java class object.
   */
  public synchronized void paint(Graphics g) {
    CommsFrame frame;

    if (frames[focus].size() > 0)       // if the queue contains a CommsFrame...
    {
      frame = (CommsFrame) frames[focus].get(curFrame[focus]);
      if (frame.proj != null) frame.proj.paint(g);  // presentation slides
      if (frame.icon != null) frame.icon.paint(g);
      if (frame.text != null) {
        // Queued frames always have an icon object, so their text box bottom moves to the icon's
        // top edge. With no icon image that edge is 520, which makes CommsText center the box; the
        // paused frame has no icon and keeps y=450.
        if (frame.icon != null)
          frame.text.setY(frame.icon.getY());  // align the text box with the icon
        frame.text.paint(g);
      } // the text area for this win
      if (frame.arrow != null) frame.arrow.paint(g);
    }
  }//ends paint
}
