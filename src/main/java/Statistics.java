// Statistics class - outcome of the warnings, per type (0=SVR, 1=TOR)
class Statistics {
    int[] issued = {0,0};
    int[] verified = {0,0};
    int[] nonverified = {0,0};
    int[] missed = {0,0};
    int[] leadtime = {0,0};     // minutes
    int pod;                    // percent
    int far;
    int csi;
}
