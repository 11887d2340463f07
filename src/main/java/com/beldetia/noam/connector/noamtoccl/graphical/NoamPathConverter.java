/*
 * Maps a path's points, in order, onto one CCL polyline, then applies the base-class line colour
 * and polyline setters. Unlike the polygon converter it sets no flags and no fill colour, so the
 * line stays open.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.noamtoccl.NoamPointConverter;
import com.beldetia.noam.model.graphical.Path;

import java.util.Optional;

/**
 * Converts a path into an open polyline through its points.
 */
class NoamPathConverter extends NoamGraphicalConverterBase<Path, MPolyline> {

    @Override
    protected Class<? extends Path> getNoamClass() {
        return Path.class;
    }

    @Override
    public Optional<MPolyline> convert(Path noamPath) {
        MPolyline polyline = new MPolyline(noamPath.getPoints().stream().map(new NoamPointConverter()::convert).toArray(MPoint[]::new));
        setLineColor(noamPath, polyline);
        setPolyLineProperties(noamPath, polyline);
        return Optional.of(polyline);
    }
}
