import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Holds the damage reports and draws those belonging to the
 * radar frame currently displayed.
 */
public class Damage extends JPanel
{
	
	static final long serialVersionUID = 242448L;

    private Font f = new Font("Serif", Font.BOLD, 10);
    private float transp = .8f;   // color density of damage report text

	private Scenario parent;
    private LinkedList<DamageReport> damref;

    /**
     * Constructor
     *  
     * @param pt Pointer to the scenario with which this object is associated.
     * @param homedir Path to the scenario's resource directory.
     */
    
	public Damage(Scenario pt, String homedir)
    {            
		parent = pt;
        damref = new LinkedList<DamageReport>();
	}// ends class constructor  
	
	/** 
	 * Adds a single damage report to the list of damage reports.
	 *
	 * @param arglist The comma delimited elements of the report: type,x,y,descr
	 * @param curtime The current simulation time
	 * @param curImage The frame number associated with the report
	 */
	
    public void add(String arglist, int curtime, int curImage)
    {
        if (arglist == null) return;
        String[] parms = arglist.split(",");
        // The report must have exactly four fields: type,x,y,descr. A description holding a comma
        // gives more pieces and the report is dropped. type, x and y must be integers or parseInt
        // throws.
        if (parms.length == 4)
        {
            DamageReport m = new DamageReport();
            m.type = Integer.parseInt(parms[0]);
            m.time = curtime;
            m.x = Integer.parseInt(parms[1]);
            m.y = Integer.parseInt(parms[2]);
            m.descr = parms[3];
            // Reports stamped at time 0 attach to the radar frame on screen now instead of
            // curImage.
            if (curtime==0 )
                m.radimg = parent.radar.getCurFrameNumber();
            else
                m.radimg = curImage;
            damref.add(m);
            // Every accepted report is checked by warnings.verify at once, and the result is added
            // to the score.
            parent.score.incr(parent.warnings.verify(m));
        }
    }   // ends add()
    

    public void clear()
    {
        damref.clear();
    }// ends damage reports
    
    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        DamageReport m;

        int frame = parent.radar.getCurFrameNumber();  // this is the frame we are displaying.

        for (int i = 0; i < damref.size(); i++)
        {
            m = damref.get(i);
            // Only reports tied to the displayed radar frame are drawn.
            if (m.radimg == frame)
                dspDamageText(g2, m);
        }
    }// ends paint function
    
    
    /**
     * Draws a damage report as a text label with a small
     * pointer running down to the report's position.
     * 
     * @param g The graphics context
     * @param m The desired damage report
     */
    
    private void dspDamageText(Graphics2D g, DamageReport m)
    {
        g.setFont(f);
        int len = g.getFontMetrics().stringWidth(m.descr) + 2;
        int hgt = g.getFontMetrics().getHeight();  // suggested lineheight in

        // The label is right aligned to m.x, with its bottom 20 px above m.y.
        Rectangle2D r2df = new Rectangle2D.Float(m.x - len, m.y - hgt - 20, len, hgt);
        g.setColor( new Color(1f, 1f,1f,transp) );
        g.fill(r2df);

        // draw little triangular pointer
        int xd[] = new int[4];
        int yd[] = new int[4];
        // The pointer corners are (x, y-20), (x-5, y-20) and (x, y), and the fourth repeats the
        // first. For m.x=100, m.y=200 they are (100,180), (95,180), (100,200).
        xd[0] = m.x;
        yd[0] = m.y - 20;
        xd[1] = m.x - 5;
        yd[1] = m.y - 20;
        xd[2] = m.x;
        yd[2] = m.y;
        xd[3] = m.x;
        yd[3] = m.y - 20;

        g.fillPolygon(xd, yd, 4);
        g.setColor(Color.black);

        // The baseline is 2 px above the label's bottom and 1 px in from its left edge.
        g.drawString(m.descr, m.x - len + 1, m.y - 20 - 2);
    }
}// ends class damage
