import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Controllable, animated textual message display.
 * The commands that control the display's behavior include %message, 
 * %text, %font, %location, and %count. When %location 
 * appears, integers signifying the text's x,y position and pixel increment, (per tick)
 * can be included to add motion effects to the displayed text.
 * 
 * <p>When the code detects an expired <code>Message</code>, that message is removed
 * from the list managed by this object.
 * </p>
 */

public class MessageBoard extends JPanel
{

	static final long serialVersionUID = 242449L;
	
	private Scenario parent;
    private String Home = null;    // Home directory
    private LinkedList<Message> messages;
    private Font defFont;

    /**
     * Sole constructor for this graphics widget.
     * 
     * @param pt A pointer to the scenario object with which this object is associated.
     * @param home A pointer to the scenario's resource directory. 
     */
    
	public MessageBoard(Scenario pt, String home)
	{
		parent  = pt;
	  Home = home;	 
	  defFont = new Font("Serif", Font.BOLD, 12);    // default Font class font size
      messages = new LinkedList<Message>();
	}
	
	/**
	 * Method for adding ad-hoc messages to the list of those displayed 
	 * periodically on this game board.
	 * 
	 * @param txt A reference to the message text string
	 * @param x The x position in pixels
	 * @param y The y position in pixels
	 * @param counter The number of ticks the message is displayed
	 * @param font The font used for display of the message
	 * @param dx the horizontal movement per tick
	 * @param dy the vertical movement per tick
	 */
	public void add(String txt, int x, int y, int counter, Font font, int dx, int dy)
	{
		// Null text adds nothing. The newline-split lines are drawn one under another.
		if ( txt != null ) 
		{
		    Message m = new Message();
		    m.text = txt.split("\n");
		    m.font = font;
		    m.count = counter;
		    m.dx = dx;
		    m.dy = dy; 
		    m.x = x;
		    m.y = y;
		    messages.add(m);
		}      
	   
	}   // ends add()
	
	/**
	 *  Appends a stationary message in the default font.
	 *
	 *	@param txt The message in text form
	 *	@param x   The x position of the message in pixels
	 *	@param y   The y position of the message in pixels
	 *	@param counter The number of ticks to run this message
	 */
	
	public synchronized void add(String txt, int x, int y, int counter)
	{
		if ( txt != null ) 
		{
			Message m = new Message();
			m.text = txt.split("\n");
			m.x = x;
			m.y = y;
			m.count = counter;
			m.font = defFont;
			m.dx = 0;
			m.dy = 0;
			messages.add(m);
		}      
	   
	}   // ends add(1)
	
	/**
	 *  Accepts additional message parms and appends this message class
	 *  holder list of messages
	 *  
	 *   called when a message block has been read.
	 *   Examples:
	 *   
	 *   %message %text %font %location %count
	 *  
     *	@param txt The message contained in a variable
	 *	@param font The font family and size separated by ','.
	 *	@param loc Up to four integers x,y,dx,dy: the pixel location of the center
	 *                 of the message and increments to be added every animation frame.
	 *	@param cnt The display counter of the message per life time, in animation frame ticks.
	 */
	
	public void add(String txt, String font, String loc, String cnt)
	{
		Message m = new Message();
		
		// Null text adds nothing, and the Message made above is discarded.
		if ( txt == null ) return;
	
		m.text = txt.split("\n");
		
		// parse the font specification
		m.font = defFont;
		if ( font != null )
		{
			String[] parts = font.split(",");
			// The font must be family,size with an integer size, and it is always bold. Anything
			// else keeps the 12 pt default.
			if ( parts.length == 2 )
			{
				m.font = new Font( parts[0], Font.BOLD, Integer.parseInt(parts[1]));
			}			
		}
		m.dy = 0;  m.dx = 0;
        m.y  = 0;  m.x  = 0;
		if ( loc != null )
		{
			String[] parts = loc.split(",");
			// Cases fall through. Four values set dy, dx, y and x; three set dx, y and x; two set
			// y and x; one sets only x. More than four leaves all at 0.
			switch (parts.length)
			{
			case 4:
				m.dy = Integer.parseInt(parts[3]);
			case 3:
				m.dx = Integer.parseInt(parts[2]);
			case 2:
				m.y = Integer.parseInt(parts[1]);
				m.x = Integer.parseInt(parts[0]);
				break;
			case 1:
				m.x = Integer.parseInt(parts[0]);
			}
		}
		// A message shows for 50 ticks unless a count is given, and a given count must be an
		// integer.
		m.count = 50;
		if ( cnt != null) m.count = Integer.parseInt(cnt); 
		messages.add(m);

	} // ends add(4)
    private int strLength(Graphics2D g, String str)
    {
    	return g.getFontMetrics().stringWidth(str);
    }// ends strLength


    /**
     * Clears the list of message boards.
     */
    
	public synchronized void clear()
	{
		messages.clear();
	} // ends clear
	
	/**
	 * Detects the directives that identify and extract a single 
	 * message from the simulation control file.
	 * 
	 * @param hf The file containing the detailed message spec
	 */
	
	public synchronized void parse(ReadFile hf)
	{
    String text;
    String message1 = null;
    String font1 = null;
    String location1 = null;
    String count1 = null;
    int    cmd=0;

    // This follows the same pattern as Comms.parse: a directive line only turns its field from
    // null into an empty string, and the lines after it fill the field. For font, location and
    // count each line replaces the one before, so the last line before the next directive wins.
    // Text lines are appended with newlines. Fields reset only at %message, and lines right after
    // %message are not kept.
    while ((text = hf.get()) != null)
      {
      if (text.equals("%message"))
        {
        message1 = null;
        font1 = null;
        location1= null;
        count1 = null;
        cmd = 1;
        }
      else if (text.equals("%text"))
        {
        cmd = 2;
        }
      else if (text.equals("%font"))
        {
        cmd = 3;
        }
      else if (text.equals("%location"))
        {
        cmd = 4;
        }
      else if (text.equals("%count"))
        {
        cmd = 5;
        }
      else if (text.equals("%end"))
        {
        // Parms all assembled, now build
        add ( message1, font1, location1, count1 );
        // Lines after %end, up to the next directive, are ignored.
        cmd = 0;
      	}
      switch (cmd) {
        case 2:      // %text
          // capture text lines
          if ( message1 == null ) message1 = "";
          else message1 += text+"\n";
          break;
        case 3:      // %font
          // capture font spec
          if ( font1 == null ) font1 = "";
          else font1 = text;
          break;
        case 4:      // %location
          // capture location of text
          if ( location1 == null ) location1 = "";
          else location1 = text;
          break;          
        case 5:      // %count
          // capture display count
          if ( count1 == null ) count1 = "";
          else count1 = text;
          break;          
      	} 	
      }
	}  // ends parse of message board
	
	/**
	 * This is called once every screen animation frame.
	 * When the code detects an expired <code>Message</code>, that message 
	 * is removed from the list managed by this object.
	 * 
	 * @return returns true if any message was removed, false otherwise.
	 */
	
	public synchronized boolean update()
	{
	  boolean removed=false;
      
	  // Ticks advance before the test, so a message is removed on the update where ticks first
	  // passes count.
	  for (int i=0; i<messages.size(); i++)
      {
        Message m = messages.get(i);
        m.ticks++;
        if (m.ticks > m.count) 
        { 
        	messages.remove(i--); 
        	removed=true;
        }      
      }
      
	  return removed;
	}// ends update
		
    /**
     * Draws the message board text, each line centered on the
     * message's current position.
     * 
     * @param g The graphics rendering context.
     */
	
    public synchronized void paint(Graphics g)
    {
      int heightStep;
      Graphics2D g2 = (Graphics2D) g;
      for (int i=0; i<messages.size(); i++)
      {
        Message m = messages.get(i);
        g2.setFont(m.font);
        g2.setColor(Color.white);
        // Position moves linearly with ticks: x=100 and dx=3 give 130 after 10 ticks.
        int xval = m.x + m.dx*m.ticks;
        int yval = m.y + m.dy*m.ticks;
        heightStep = g2.getFontMetrics().getHeight();
        for (int s=0; s<m.text.length; s++)
        {
        	String line = m.text[s];
        	// Each line is centered on xval. yval is the first line's baseline, and each later
        	// line sits one font height lower.
        	g2.drawString( line, xval - (strLength(g2,line)/2),
        			                yval + s*heightStep);
        }
      }
 
    }  // ends paint    
}
