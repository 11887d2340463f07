package com.beldetia.noam.connector.inverters;

import beldetia.struc.MPoint;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.geom.PointFactory;

public class PointInverter implements Inverter<MPoint, Point> {
    private final PointFactory pointFactory = new PointFactory();

    @Override
    public Point invert(MPoint mpoint) {
        // Only x and y are copied, and the z coordinate of the location is dropped.
        return pointFactory.create(mpoint.getLocation().x, mpoint.getLocation().y);
    }
}
