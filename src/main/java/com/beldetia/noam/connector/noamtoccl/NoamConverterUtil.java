package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;

import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEndingStyle;
import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.Rectangle;

/**
 * Helpers of the NOAM to CCL direction: elements, corner points, colours and arrow kinds.
 */
public final class NoamConverterUtil {

    private NoamConverterUtil() {
    }

    /**
     * A new atom with the element's atomic number, which for the special atoms is their CCL code
     * (134 pseudo and R atoms, 136 homology groups, 138 attachment points). D and T are hydrogen
     * with the mass number their symbol gives.
     */
    public static MolAtom elementToMolAtom(Element element) {
        MolAtom molAtom = new MolAtom(element.getAtomicNumber());
        if (element == ElementEnum.D || element == ElementEnum.T) {
            molAtom.setSpecIsotopeSymbolUsed(true);
            molAtom.setMassno(element == ElementEnum.D ? 2 : 3);
        }
        return molAtom;
    }

    /**
     * @return the top-left and bottom-right corners, without z
     */
    public static MPoint[] toCornerPoints(Rectangle rectangle) {
        return new MPoint[] {
            new MPoint(rectangle.getTopLeft().getX(), rectangle.getTopLeft().getY()),
            new MPoint(rectangle.getBottomRight().getX(), rectangle.getBottomRight().getY())
        };
    }

    /**
     * Red, green, blue and alpha are copied.
     */
    public static java.awt.Color toAwtColor(Color color) {
        return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * An equilibrium arrow is DOUBLE with an open, left-aligned head, as SketchArrowNOAMFactory
     * builds it.
     */
    public static boolean isEquilibrium(Arrow arrow) {
        return arrow.getArrowType() == Arrow.ArrowType.DOUBLE && arrow.getHead().getStyle()
            .filter(style -> style.getType() == ArrowEndingStyle.Type.OPEN && style.getAlignment() == ArrowEndingStyle.Alignment.LEFT)
            .isPresent();
    }

    /**
     * A resonance arrow is SINGLE with a styled tail, as SketchArrowNOAMFactory builds it.
     */
    public static boolean isResonance(Arrow arrow) {
        return arrow.getArrowType() == Arrow.ArrowType.SINGLE && arrow.getTail().getStyle().isPresent();
    }
}
