package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MPoint;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.geom.Point;

/**
 * Converts Java NOAM {@link Point} to Java JEP {@link MPoint}.
 */
public class NoamPointConverter implements Converter<Point, MPoint> {

    /**
     * Copies x, y and z; a null point throws NullPointerException.
     */
    @Override
    public MPoint convert(Point point){
        return new MPoint(point.getX(), point.getY(), point.getZ());
    }
}
