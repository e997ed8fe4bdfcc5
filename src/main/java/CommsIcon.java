import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Class for holding an icon using and Image object.
 * The icon sits in the lower right-hand corner of the display.
 * 
 * <p>Only the image filename is passed in from a %icon entry.</p>
 */
class CommsIcon extends JComponent
{
	
	static final long serialVersionUID = 242444L;
	
    /**
     * With no icon file these stay 720,520, and Comms.paint passes y on to the text box.
     */
    int x = 720;
    int y = 520;
    Image image = null;

    CommsIcon(Scenario pt, String iconfile)
    {

        if (iconfile != null)
        {

            // loadImage must return an image here, since its size is read right away.
            image = pt.loadImage(iconfile);

            // place the image so its lower right corner sits at 720,520
            x -= image.getWidth(null);
            // A 100 by 60 image gets x=620, y=460.
            y -= image.getHeight(null);
        }
    }// ends class constructor

    public synchronized int getX()
    {
        return x;
    }

    public synchronized int getY()
    {
        return y;
    }

    public void paint(Graphics g)
    {
        if (image != null) g.drawImage(image, x, y, null);
    }
}// ends class
