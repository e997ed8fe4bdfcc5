import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Class for display of the large presentation via an Image object.
 * Calling the paint method draws the slide 
 *
 */

class CommsProjector extends JComponent
{
	
	static final long serialVersionUID = 242445L;
	
    Image image;

    /**
     * Only constructor for this class.
     * 
     * @param pt  The pointer to the original Scenario object.
     * @param iconfile The name of the presentation image file.
     */
    
    CommsProjector(Scenario pt, String iconfile)
    {
        // A null file name leaves image null, and paint then draws nothing.
        image = null;
        if (iconfile != null)
        {
            image = pt.loadImage(iconfile);            // load the slide image
        }
    } // ends constructor

    /**
     * This method loads the graphics rendering context with a full
     * size image of the presentation image contained in the 
     * <code>image</code> member.
     * 
     * @param g The image rendering context.
     */
    
    public void paint(Graphics g)
    {                               // the image is drawn with its upper left corner at 0,0
        // Drawn at natural size from the origin. Comms.paint calls this first, so the icon, text
        // and arrow land on top. The null observer means no repaint is requested when loading
        // finishes.
        if (image != null)
            g.drawImage(image, 0, 0, null);

    }
}          // ends class CommsProjector
