/*
 * Turns a CCL MPoint into a model Point through the single enum constant, which passes only the
 * location's x and y to its one PointFactory.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MPoint;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.geom.PointFactory;

public enum CclPointConverter implements Converter<MPoint, Point> {
    INSTANCE;
    private final PointFactory pointFactory = new PointFactory();

    @Override
    public Point convert(MPoint mpoint) {
        return pointFactory.create(mpoint.getLocation().x, mpoint.getLocation().y);
    }
}
