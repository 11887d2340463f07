// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.geom;

/** The circle through two points that subtends a given angle between them. */
public final class CircleParams implements ArcParams {
    private final Point start;
    private final Point end;
    private final double arcAngle;
    private final Point center;
    private final double radius;

    private CircleParams(Point start, Point end, double arcAngle, Point center, double radius) {
        this.start = start;
        this.end = end;
        this.arcAngle = arcAngle;
        this.center = center;
        this.radius = radius;
    }

    /**
     * Chord c = |end - start|, radius r = c / (2 sin(θ/2)); the centre lies r cos(θ/2) from the chord
     * midpoint along the chord's left normal, so a negative angle puts it on the other side. The
     * angle is in degrees; start and end must differ and the angle must not be a multiple of 360.
     */
    public static CircleParams create(Point start, Point end, double arcAngle) {
        double dx = end.getX() - start.getX();
        double dy = end.getY() - start.getY();
        double chord = Math.hypot(dx, dy);
        double half = Math.toRadians(arcAngle) / 2;
        double signedRadius = chord / (2 * Math.sin(half));
        double offset = signedRadius * Math.cos(half);
        Point center = new Point(
                (start.getX() + end.getX()) / 2 - dy / chord * offset,
                (start.getY() + end.getY()) / 2 + dx / chord * offset,
                (start.getZ() + end.getZ()) / 2);
        return new CircleParams(start, end, arcAngle, center, Math.abs(signedRadius));
    }

    @Override
    public Point getStart() {
        return start;
    }

    @Override
    public Point getEnd() {
        return end;
    }

    @Override
    public double getArcAngle() {
        return arcAngle;
    }

    public Point getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
