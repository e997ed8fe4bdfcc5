import java.awt.Font;

// Message class - one message of the MessageBoard
class Message {
    String[] text;
    Font font;
    int x;
    int y;
    int dx;         // motion per tick
    int dy;
    int count;      // ticks to show
    int ticks;      // ticks shown
}
