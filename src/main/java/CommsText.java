import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * This class renders a dialog box full of text information.
 * The box normally sits with its lower right-hand corner at
 * <code>x</code>,<code>y</code>. If <code>y</code> is 520 or more,
 * the box is centered vertically around 250.
 */

class CommsText extends JComponent
{
	
	// keep eclipse quiet
	static final long serialVersionUID = 242443L;
	
    String clearMsg = "Click HERE To Continue";
    String[] sp;
    int x = 700;
    int y = 450;
    int nolines;
    Color color = Color.white;
    Font font = new Font("Serif", Font.BOLD, 18);
    Font smallFont = new Font("Serif", Font.BOLD, 14);

    // Constructor for a CommsText object.
    // This method splits the multi-line comms text message into its parts.
    CommsText(String text)
    {
        // String.split drops trailing empty pieces, so the newline parse adds after the last line
        // makes no blank row.
        sp = text.split("\n");
        nolines = sp.length;
    }

    /**
     * Sets the y coordinate of the lower right-hand corner
     * of the message box.
     * 
     * @param m the new coordinate
     */
    
    public synchronized void setY(int m)
    {
        y = m;
    }

    /**
     * Returns the bottom y coordinate.
     * @return the bottom y
     */
    
    public synchronized int getY()
    {
        return y;
    }

    /**
     * Returns the right x coordinate.
     * 
     * @return the right x coordinate for the message box.
     */
    
    public synchronized int getX()
    {
        return x;
    }

    /**
     * Draws the message box onto the graphics handle.
     * 
     * @param g the graphics handle
     */
    
    public void paint(Graphics g)
    {
        int i = 0;

        Graphics2D g2 = (Graphics2D) g;

        // size the box to the widest line, at least as wide
        // as the continue prompt.
        g2.setFont(font);
        int maxlen = g2.getFontMetrics().stringWidth(clearMsg);
        for (i = 0; i < sp.length; i++)
        {
            int len = g2.getFontMetrics().stringWidth(sp[i]);
            if (len > maxlen) maxlen = len;
        }
        maxlen += 10;
        int h = g2.getFontMetrics().getHeight();
        // One row per line, one more for the continue prompt, plus 10 px. With h=21 and 3 lines:
        // 21*3+21+10 = 94.
        int ht = h * nolines + h + 10;
        int yd = y - ht;
        int xd = x - maxlen;
        
        // center the box vertically when it sits at the bottom edge
        if (y >= 520) {
            // The given y is ignored and the box is centered on 250, then y is written back as the
            // new bottom. With ht=94, yd=203 and y=297; later paints and checkMouse see 297.
            yd = 250 - ht/2;
            y = yd + ht;
        }
        
        // The orange outer box is 4 px larger, and the gray box inset by 2 leaves a 2 px border.
        RoundRectangle2D.Float r2df = new RoundRectangle2D.Float(xd, yd, maxlen + 4, ht + 4, 20, 20);

        g2.setColor(Color.orange);
        g2.fill(r2df);
        g2.setColor(Color.gray);
        r2df = new RoundRectangle2D.Float(xd + 2, yd + 2, maxlen, ht, 25, 25);
        g2.fill(r2df);

        g2.setColor(color);

        int iHt = yd + h;
        for (i = 0; i < sp.length; i++)
        {
            g2.drawString(sp[i], xd + 10, iHt);
            iHt += h;
        }
        g2.setFont(smallFont);
        g2.setColor(Color.yellow);
        // The prompt sits 180 px left of and 2 px above the corner, inside the area
        // Comms.checkMouse tests.
        g2.drawString(clearMsg, x - 180, y - 2);
    }
}
