import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Radar class holds the REF, SRM and VIL radar image sequences,
 * each image tagged with its time stamp, and paints the current frame.
 *
 */

public class Radar extends JPanel
{
 
	// keep eclipse quite
	static final long serialVersionUID = 242450L;
	
	private Scenario parent;
	
    private String Home = null;      // Home directory
    
    // These values describe the current display state.
    private int minFrames = 1;  // frames needed before an image is painted
    private int curFrame = 0;   // current display frame, mim ... max frames available
    private int curRadar = 0;   // current radar type, 0 ... 2

    /**
     * fetchImage adds one entry with the same time stamp to each list, so an index means the same
     * time for every type and switching type can keep curFrame.
     */
    private LinkedList[] radars = {null, null, null};  // array of lists 0=REF, 1=SRM, 2=VIL
    private int[] numFrames = {0,0,0};                 // 0=REF, 1=SRM, 2=VIL
    private Image[] colorLabels = {null,null,null};
    private Image[] arrows = {null, null, null};

    
    /**
     * Construction of a new radar object.
     * Loads the color scales and selector arrows.
     * 
     * @param pt A reference to the scenario with which this object is associated.
     * @param h The home directory for held scenario resources.
     */
    
    public Radar(Scenario pt,  String h)
    {
        parent = pt;
        Home  = h;

        // frames for tracking displayed frames in memory
        radars[0] = new LinkedList();
        radars[1] = new LinkedList();
        radars[2] = new LinkedList();
        numFrames[1] = numFrames[0] = 0;

        // color scale images
        colorLabels[0] = pt.loadImage(h + "/images/REF/scale");
        colorLabels[1] = pt.loadImage(h + "/images/SRM/scale");
        colorLabels[2] = pt.loadImage(h + "/images/VIL/scale");

        // image type selectors
        arrows[0] = pt.loadImage(h+"/images/arrow-left.gif");
        arrows[1] = pt.loadImage(h+"/images/arrow-right.gif");

    }  // ends constructor    
 
    /** Sets the current frame number to the first frame. */ 
    public synchronized int setFirstFrame()
    {
    	curFrame = 0;
    	return curFrame;
    }   // ends back to first frame
    
    public synchronized int setLastFrame()
    {
        // With no frames this gives -1.
        curFrame = numFrames[curRadar] - 1;
        return curFrame;
    }
    public synchronized int setCurFrame(int n)
    {
    	// Values past the last index clamp to the last frame, and negatives clamp to 0.
    	if ( n > getLastFrameNumber() ) curFrame = getLastFrameNumber();
    	else if ( n < 0 ) curFrame=0;
    	else curFrame = n;
    	return curFrame;
    }
    
    public synchronized int setCurFrame(String tm)
    {
    	int cnt =curFrame;
    	
    	// The last matching time stamp wins; with no match, curFrame is left as it was.
    	for ( int ix=0; ix <  getNumberFrames(); ix++)
    	{
    		RadarImg m = (RadarImg) radars[curRadar].get(ix);
    		if ( m.tm.equals(tm) )    cnt = ix;
    	}	

    	curFrame = cnt;
    	return cnt;
    }

    /** @return This method returns the current frame number. */
    public synchronized int getCurFrameNumber()
    {
    	return curFrame;
    }
    
    /** @return This method returns the index of the last image on the list of radar images. */
    public synchronized int getLastFrameNumber()
    {
    	return numFrames[curRadar] - 1;
    }  // ends get last frame in sequence of radar images
    
    /** This method increments the current animation frame. */
    public synchronized int getNextFrame()
    {
    	curFrame++;
    	// Stops at the last frame; with no frames the result is -1.
    	if ( curFrame >= numFrames[curRadar] ) curFrame = getLastFrameNumber();
    	return curFrame;
    }// ends get next frame in sequence of radar images

    /** This method decrements the current animation frame. */
    public synchronized int getPrevFrame()
    {
    	curFrame--;
    	if ( curFrame < 0 ) curFrame = 0;
    	return curFrame;
    }// ends get previous frame in sequence of radar images
	
    /** This method returns the number of frames for the current radar type. */
    public synchronized int getNumberFrames() { return numFrames[curRadar]; }

	/**
	 * Loads the REF, SRM and VIL images for one time stamp.
	 * 
	 * @param tm  The time stamp of the images to be loaded.
	 */
	public void fetchImage( String tm ) 
	{
		RadarImg si = new RadarImg();
		si.tm = tm;
		si.img = parent.loadImage(Home + "/images/SRM/" + tm);
		
		RadarImg ri = new RadarImg();
		ri.tm = tm;
		ri.img = parent.loadImage(Home + "/images/REF/" + tm);
	
		RadarImg vi = new RadarImg();
	    vi.tm = tm;
		vi.img = parent.loadImage(Home + "/images/VIL/" + tm);
	
		radars[0].add(ri); numFrames[0]++;
		radars[1].add(si); numFrames[1]++;
		radars[2].add(vi); numFrames[2]++;
		
		// curFrame moves up by one whenever it is below the new last index, so a view on the old
		// last frame follows the new one. From 3 frames at index 0, a fetch gives 4 frames at
		// index 1; the first fetch leaves it at 0.
		if (curFrame < getLastFrameNumber()) curFrame++;
	}
	
	/** 
	 * This method can be used to set the radar type...
	 * 
	 * <ul>
	 * <li>0 signifies the REF radar type.</li>
      * <li>1 signifies the SRM radar type.</li>
      * <li>2 signifies the VIL radar type.</li>
	 * </ul>
	 * 
	 * @param n  The radar code to be set.
	 */
    public synchronized void setRadarType( int n )  {  curRadar = n; }
	
	/**
	 *  This method flips the radar type display down... 
	 *  
	 *   <ul>
	 *   <li> 0 is <b>1</b>.</li>
	 *   <li> 1 is <b>2</b>.</li>
	 *   <li> 2 is <b>0</b>.</li>
	 *   </ul>
	 */
    public synchronized void flipRadarDown() 
    { 
    	curRadar++;
    	if ( curRadar > 2 ) curRadar = 0;
    }
 
	/**
	 *  This method flips the radar type display up... 
	 *  
	 *   <ul>
	 *   <li> 0 is <b>2</b>.</li>
	 *   <li> 1 is <b>0</b>.</li>
	 *   <li> 2 is <b>1</b>.</li>
	 *   </ul>
	 * 
	 * <ul>
	 * <li>0 REF</li>
     * <li>1 SRM</li>
     * <li>2 VIL</li>
     * </ul>
	 */
   public synchronized void flipRadarUp()
   {
	   curRadar--;
	   if ( curRadar < 0 ) curRadar = 2;
	}
	
   
    /**
     * Draws the current radar frame with its color scale,
     * the radar type selector arrows and the frame time stamp.
     * 
     * @param g The graphics rendering context.
     */     
    public void paint(Graphics g)
	{
		
		Graphics2D g2 = (Graphics2D) g;

		if ( numFrames[curRadar] < minFrames ) 
		{
			g2.setColor(Color.black);
			g2.fill( new Rectangle2D.Float( 0, 0, 720, 520));
			return;
		}
		
		// curFrame must be a valid index into the current type's list, or get throws
		// IndexOutOfBoundsException.
		RadarImg m = (RadarImg) radars[curRadar].get(curFrame);
		String tmval = m.tm;

		g2.drawImage( m.img, 0, 0, null);
		
		// color scale for the current radar type
		if (  colorLabels[curRadar] != null )
			g.drawImage( colorLabels[curRadar], 633, 21, null); 

		// prep the area
		g2.setColor(Color.black);
		// This black strip is painted over the frame and color scale, so the arrows and time stamp
		// sit on a plain background.
		g2.fill( new Rectangle2D.Float(626, 0, 80, 20) );

		// radar type selector arrows
		if ( arrows[0] != null && arrows[1] != null )
		{
			g.drawImage( arrows[0], 620, 1, null);
			g.drawImage( arrows[1], 690, 1, null);
		}
		
		// show the frame time stamp
		if ( tmval != null )
		{
			g2.setFont(new Font("Serif", Font.BOLD, 16));
			g2.setColor(Color.white);
			g2.drawString( tmval+"Z", 640, 15 );
		}
	}  // ends paint



}
