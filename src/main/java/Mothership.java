import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessControlException;

/**
 * Optional link that sends text lines to a listening server.
 * Nothing is sent while the host is empty.
 */
public class Mothership
{
    private static int port = 9999;
    /**
     * An empty host turns the link off, and every method returns before touching the socket.
     */
    private static String host = ""; // "" means do none of this

    protected Socket socket = null;
    protected DataOutputStream out = null;
    
    
    /**
     * Opens the connection when a host is configured in the system property
     * jnlp.mothership.host (a property javaws lets a sandboxed applet read).
     */

    public Mothership()
    {
        host = System.getProperty("jnlp.mothership.host", "");
        if ( host.equals("") ) return;
        initsocket();
    }   // ends Mothership
    
    /**
     * Sends <code>mesg</code> followed by a newline.
     * 
     * @param mesg The mothership bundle to send.
     */
    public void send(String mesg)
    {
      if ( host.equals("") ) return;
      try
        {
          // out stays null until a connection succeeds. A NullPointerException or a write failure
          // triggers a reconnect, and the failed line is not resent. writeBytes keeps only the low
          // byte of each char.
          out.writeBytes(mesg+"\n");
        }
      catch (IOException | NullPointerException e)
        {
          // we'll try to make a new connection here
          initsocket();
        }

    }
    
    private void initsocket()
    {
      if ( host.equals("") ) return;
      try
        {
          // Connection failures are swallowed, leaving socket and out as they were.
          socket = new Socket(host, port);
          out = new DataOutputStream(socket.getOutputStream());
        }
      catch (UnknownHostException e) {}
      catch (IOException e) {}
      catch (AccessControlException e) {}
    }

    
}
