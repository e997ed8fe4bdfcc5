import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

// Class to read from scenario data file (as a resource) and put
// each line into a linked list.
public class ReadFile extends Applet {

    // Services
    static final long   serialVersionUID    = 242451L;

    // Instance variables
    private LinkedList<String> lines;
    private int         curLine;

    // Constructor
    ReadFile (String src) {

        lines = new LinkedList<String>();

        try {
            // A relative path is resolved against this class's package, and a leading "/" makes it
            // absolute on the classpath.
            InputStream inst = getClass().getResourceAsStream(src);
            BufferedReader br = new BufferedReader(new InputStreamReader(inst));
            String line;

            // Read complete file into memory
            while((line=br.readLine()) != null) {
                lines.add(line);
            }
            inst.close();
        }
        catch (IOException e) {
            // On a read error, the lines read so far stay in the list, so get() serves that
            // partial content.
            System.out.println("IOException: " + e);
        } 
        curLine = 0;
    }

    // "get" next line
    public synchronized String get() {
    
        if (curLine >= lines.size()) {
            return null;
        }
        
        // Returns the current line and then advances. Past the end, every call returns null until
        // rewind() resets the index.
        return lines.get(curLine++);
    }

    // "rewind" back to first line
    public synchronized void rewind() {
        curLine = 0;
    }
}   // end class ReadFile
