// CommsFrame class - one briefing frame of the Comms widget
class CommsFrame {
    CommsText text;
    CommsIcon icon;
    CommsArrow arrow;
    CommsProjector proj;
    int msg;        // message code
    String dmg;     // damage report (type,x,y,descr) or null
    int time;       // ticks when queued
    int radimg;     // last radar frame when queued
}
