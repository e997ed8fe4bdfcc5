import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Utility to draw an arrow from the text area
 * toward the x,y coordinates given in the comms command.
 */

class CommsArrow extends JComponent
{
	
	static final long serialVersionUID = 242446L;
	
    // default start point of the arrow
    private int x1 = 720;
    /**
     * Start and target both default to 720,520. A target left there means no arrow, and a
     * two-value argument draws from this corner.
     */
    private int y1 = 520;
    // where to the arrow target
    private int x2 = 720;
    private int y2 = 520;
    private Color color = Color.white;
    // angle of the tips in radians
    private double phi;
    // size of arrowhead in pixels
    private int barb = 20; 

    /**
     * Sole constructor for building arrowhead objects.
     * 
     * @param f The coordinates of the arrow in the player window, x,y or x1,y1,x2,y2.
     */
    
    CommsArrow(String f)
    {
        // how steep do we want the head of the arrow? in degrees
        phi = Math.toRadians(18);

        // parse input to set arrow dimensions
        if (f != null)
        {
            // Only two or four integers are accepted. Any other count prints a message and keeps
            // the defaults, so nothing is drawn; non-integers throw NumberFormatException.
            String[] parts = f.split(",");
            switch (parts.length)
            {
                case 4:
                    x1 = Integer.parseInt(parts[0]);
                    y1 = Integer.parseInt(parts[1]);
                    x2 = Integer.parseInt(parts[2]);
                    y2 = Integer.parseInt(parts[3]);
                    break;
                case 2:
                    x2 = Integer.parseInt(parts[0]);
                    y2 = Integer.parseInt(parts[1]);
                    break;
                default:
                    System.out.println("Expecting arrow argument x,y... Instead got " + f);
            }
        }
    }// ends CommsArrow class constructor


    /**
     * Method to draw the arrow IF the target of the arrow is not 
     * equal to the default point.
     * 
     * @param g The Interface to the rendering context.
     */
    
    public void paint(Graphics g)
    {
        // nothing to draw while the target is still the default point
        if (x2 == 720 && y2 == 520) return;
        // set the color.
        g.setColor(color);

        ArrowLine line = new ArrowLine(x1, y1, x2, y2);
        // now draw the two barbs.
        // phi is the angle the barb makes with the shaft of the arrow.
        // atan2 gives the angle of the shaft relative to the x axis.
        // xOffset and yOffset are the outer endpoint of each barb.
        double theta = Math.atan2(y2 - y1, x2 - x1);
        // Each barb ends barb pixels back from the tip, turned phi to either side of the shaft.
        // For a rightward arrow theta is 0, so the ends fall about 19 px left of the tip and 6 px
        // above and below it.
        double xOffset = x2 - barb * Math.cos(theta + phi);
        double yOffset = y2 - barb * Math.sin(theta + phi);
        ArrowLine bc = new ArrowLine((int) xOffset, (int) yOffset, x2, y2);

        xOffset = x2 - barb * Math.cos(theta - phi);
        yOffset = y2 - barb * Math.sin(theta - phi);
        ArrowLine ab = new ArrowLine((int) xOffset, (int) yOffset, x2, y2);

        // finally draw shaft and barbed ends.
        g.fillPolygon(line.xPoints, line.yPoints, 4);
        g.fillPolygon(bc.xPoints, bc.yPoints, 4);
        g.fillPolygon(ab.xPoints, ab.yPoints, 4);

    }
}
