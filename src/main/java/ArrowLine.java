// ArrowLine class - corners of a thin filled quadrilateral along the segment x1,y1 - x2,y2
class ArrowLine {
    int[] xPoints = new int[4];
    int[] yPoints = new int[4];
    private double width = 4;   // pixels

    ArrowLine(int x1, int y1, int x2, int y2) {
        double len = Math.hypot(x2 - x1, y2 - y1);
        if (len == 0) len = 1;
        // half the width, across the segment
        int ox = (int) Math.round((y1 - y2) * width / 2 / len);
        int oy = (int) Math.round((x2 - x1) * width / 2 / len);

        xPoints[0] = x1 + ox;  yPoints[0] = y1 + oy;
        xPoints[1] = x2 + ox;  yPoints[1] = y2 + oy;
        xPoints[2] = x2 - ox;  yPoints[2] = y2 - oy;
        xPoints[3] = x1 - ox;  yPoints[3] = y1 - oy;
    }
}
