// Warning class - a placed warning box, or a missed event (see the flag bits in Warnings)
class Warning {
    int x;
    int y;
    int type;       // 0=SVR, 1=TOR
    int flag;
    int issued;     // ticks
    int expires;    // ticks
    int[] ver = {0,0};  // tick of verification by each damage type, 0 = none
}
