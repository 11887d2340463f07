package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;

import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.ArcParams;
import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Color;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Geometry, element and colour helpers of the CCL to NOAM direction. Points keep x, y and z
 * ({@link CclPointConverter} drops z).
 */
public enum CclConverterUtil {
    INSTANCE;

    public Point toPoint(MPoint point) {
        return toPoint(point.getLocation());
    }

    public Point toPoint(DPoint3 location) {
        return new Point(location.x, location.y, location.z);
    }

    /**
     * @return the points in their order
     */
    public List<Point> toPoints(MPoint[] points) {
        return Arrays.stream(points).map(this::toPoint).toList();
    }

    /**
     * The element of an atom, the inverse of the NOAM to CCL element mapping: hydrogen written with
     * the D or T symbol gives D or T, a pseudo atom (134) that references an R-group an R atom, and
     * a number with no element of its own (an atom list) a pseudo atom.
     */
    public Element toElement(MolAtom atom) {
        if (atom.getAtno() == 1 && atom.isSpecIsotopeSymbolUsed()) {
            return ElementEnum.ofSymbol(atom.getSymbol()).orElseThrow();
        }
        if (atom.getAtno() == 134 && atom.getRgroup() != 0) {
            return ElementEnum.R_ATOM;
        }
        return ElementEnum.ofAtomicNumber(atom.getAtno()).orElse(ElementEnum.PSEUDO_ATOM);
    }

    /**
     * Red, green and blue are copied, alpha is dropped.
     *
     * @return the NOAM colour, null for a null colour
     */
    public Color toColor(java.awt.Color color) {
        return color == null ? null : new Color(color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * The circular arc from start to end that subtends the given angle.
     *
     * @return empty for a straight line: equal end points, or an angle of 0 modulo 360 degrees
     */
    public static Optional<ArcParams> calculateCircularArcParams(Point start, Point end, double arcDegrees) {
        boolean samePoint = start.getX() == end.getX() && start.getY() == end.getY() && start.getZ() == end.getZ();
        if (samePoint || arcDegrees % 360 == 0) {
            return Optional.empty();
        }
        return Optional.of(CircleParams.create(start, end, arcDegrees));
    }
}
