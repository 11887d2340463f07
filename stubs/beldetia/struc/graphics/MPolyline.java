// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;

/**
 * A polyline; flag bit 1 marks it closed. As an arrow, end 0 is point 0 (the tail) and end 1 is point 1 (the head);
 * each end has its own flag word (1 head, 2 half-head left, 4 half-head right, 8 retrosynthetic, 16 equilibrium,
 * 32 dashed, 64 crossed, 128 curved) and head length and width.
 */
public class MPolyline extends MObject {
    private final MPoint[] points;
    private boolean arrow;
    private final int[] arrowFlags = new int[2];
    private final double[] arrowLength = new double[2];
    private final double[] arrowWidth = new double[2];
    private double arcAngle;
    private int flags;
    private double thickness;

    public MPolyline(MPoint... points) {
        this.points = points.clone();
    }

    public MPoint[] getPoints() {
        return points.clone();
    }

    public MPoint getPoint(int i) {
        return points[i];
    }

    public int getPointCount() {
        return points.length;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }

    public int getArrowFlags(int end) {
        return arrowFlags[end];
    }

    /** Replaces the flag word of that end. */
    public void setArrowFlags(int end, int flags) {
        arrowFlags[end] = flags;
    }

    public double getArrowLength(int end) {
        return arrowLength[end];
    }

    public void setArrowLength(int end, double length) {
        arrowLength[end] = length;
    }

    public double getArrowWidth(int end) {
        return arrowWidth[end];
    }

    public void setArrowWidth(int end, double width) {
        arrowWidth[end] = width;
    }

    public double getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(double arcAngle) {
        this.arcAngle = arcAngle;
    }

    /** Bit 1 (value 1) set means closed. */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public double getThickness() {
        return thickness;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
    }
}
