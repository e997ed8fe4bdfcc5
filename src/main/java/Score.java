/*
 * Keeps the player's running point total and paints it, with the game clock text from the owning
 * Scenario, as a white-on-black strip. decr and incr each subtract or add an amount and return the
 * new total, and clear resets it to 250000; all three are synchronized.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

// Score class
public class Score extends JPanel {

    // Services
    static final long   serialVersionUID    = 242452L;

    private Scenario parent;
    private String Home;
    private Font f = new Font("Serif",Font.BOLD,20);
    private int points;
    private int curtime;
    
    // Constructor
    public Score(Scenario scn, String h) {
        parent = scn;
        Home = h;
        // A new panel starts from the same 250000 points that a game restart sets.
        clear();
    }
    
    // Reset game
    public synchronized void clear() {
        points = 250000;
    }

    // Issued warning (return total points pending)
    public synchronized int decr(int dec) {
        // No floor is applied, so charges can drive the total below zero.
        points -= dec;
        return points;
    }

    // Verified warning (return total points pending)
    public synchronized int incr(int inc) {
        // Callers pass 0 to read the current total without changing it.
        points += inc;
        return points;
    }

    public synchronized void settime(int tm) {
        curtime = tm;
    }
    
    // Display score
    public void paint(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        
        // Report at top of radar
        g2d.setColor(Color.black);
        // The strip covers y 15 to 40, so the text baselines at y 36 fall inside it.
        g2d.fill(new Rectangle2D.Float(0f,15f,515f,25f));
        g2d.setColor(Color.white);

        g2d.setFont(f);
        g2d.drawString("Score: "+points,10,36);
        // The time reads as hours and minutes with a Z suffix, for example "09:05Z".
        g2d.drawString("Time: "+parent.fmtGameTime(),170,36);
    }
}
