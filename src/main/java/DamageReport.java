// DamageReport class - one damage report: type (0=SVR, 1=TOR, 2/3=retraction), place and time
class DamageReport {
    int type;
    int time;       // ticks
    int x;
    int y;
    String descr;
    int radimg;     // radar frame the report belongs to
}
