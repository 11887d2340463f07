// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.graphical;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Arc;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEnding;
import com.beldetia.noam.model.graphical.Bracket;
import com.beldetia.noam.model.graphical.Ellipse;
import com.beldetia.noam.model.graphical.LonePair;
import com.beldetia.noam.model.graphical.Path;
import com.beldetia.noam.model.graphical.Polygon;
import com.beldetia.noam.model.graphical.Radical;
import com.beldetia.noam.model.graphical.Rectangle;
import com.beldetia.noam.model.graphical.RoundedRectangle;
import com.beldetia.noam.model.graphical.TextBox;
import com.beldetia.noam.model.text.Paragraph;

import java.util.List;

/** Creates graphical elements with the ids given. Adds nothing to a document. */
public enum DefaultGraphicalElementFactory {
    INSTANCE;

    public Arrow createArrow(String id, ArrowEnding head, ArrowEnding tail, Arrow.ArrowType type) {
        return new Arrow(id, head, tail, type);
    }

    public LonePair createLonePair(String id, Atom atom, Point position1, Point position2) {
        return new LonePair(id, atom, position1, position2);
    }

    public Radical createRadical(String id, Atom atom, Point position) {
        return new Radical(id, atom, position);
    }

    public Polygon createPolygon(String id, List<Point> points) {
        return new Polygon(id, points);
    }

    public Path createPath(String id, List<Point> points) {
        return new Path(id, points);
    }

    public Rectangle createRectangle(String id, Point topLeft, Point bottomRight) {
        return new Rectangle(id, topLeft, bottomRight);
    }

    public RoundedRectangle createRoundedRectangle(String id, Point topLeft, Point bottomRight, double cornerRadius) {
        return new RoundedRectangle(id, topLeft, bottomRight, cornerRadius);
    }

    public Ellipse createEllipse(String id, Point topLeft, Point bottomRight) {
        return new Ellipse(id, topLeft, bottomRight);
    }

    public Arc createArc(String id, CircleParams arcParams) {
        return new Arc(id, arcParams);
    }

    public Bracket createBracket(String id, Point start, Point end, Bracket.Kind kind) {
        return new Bracket(id, start, end, kind);
    }

    public TextBox createTextBox(String id, List<Paragraph> paragraphs) {
        return new TextBox(id, paragraphs);
    }
}
