import java.awt.Image;

// RadarImg class - one radar image and its time stamp
class RadarImg {
    String tm;
    Image img;
}
