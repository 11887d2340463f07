/*
 * Checks that every arrow kind the factory builds is a two-point arrow polyline running from tail
 * to head. The kinds() source pairs each factory call with its expected end flags, whether the
 * tail carries the arrow size, and the arc angle. The one parameterized test applies each call to
 * the same two points and checks all of these values together.
 */
package com.beldetia.noam.connector;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import java.util.function.BiFunction;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SketchArrowCCLFactoryTest {

    private static final SketchArrowCCLFactory FACTORY = SketchArrowCCLFactory.INSTANCE;
    /**
     * Length and width differ, so a swap between them fails the size assertions.
     */
    private static final double LENGTH = 2.5;
    private static final double WIDTH = 1.5;
    private static final double ARC = 90;

    /**
     * Each row gives the name, the factory call, the tail flags, the head flags, whether the tail
     * is sized, and the arc angle. Only the curved kind has a non-zero arc. The equilibrium,
     * resonance and retrosynthetic kinds are the ones expected to set tail flags and tail size.
     */
    static Stream<Arguments> kinds() {
        return Stream.of(
            kind("single", (h, t) -> FACTORY.createSingle(h, t, LENGTH, WIDTH), 0, 0, false, 0),
            kind("crossed", (h, t) -> FACTORY.createCrossed(h, t, LENGTH, WIDTH), 0, 64, false, 0),
            kind("curved", (h, t) -> FACTORY.createCurved(h, t, LENGTH, WIDTH, ARC), 0, 128, false, ARC),
            kind("dashed", (h, t) -> FACTORY.createDashed(h, t, LENGTH, WIDTH), 0, 32, false, 0),
            kind("equilibrium", (h, t) -> FACTORY.createEquilibrium(h, t, LENGTH, WIDTH), 1, 16, true, 0),
            kind("resonance", (h, t) -> FACTORY.createResonance(h, t, LENGTH, WIDTH), 1, 0, true, 0),
            kind("retrosynthetic", (h, t) -> FACTORY.createRetrosynthetic(h, t, LENGTH, WIDTH), 1, 8, true, 0));
    }

    /**
     * Keeps the argument order in step with the parameters of the test method.
     */
    private static Arguments kind(String name, BiFunction<MPoint, MPoint, MPolyline> create, int tailFlags, int headFlags,
                                  boolean tailSized, double arcAngle) {
        return Arguments.of(name, create, tailFlags, headFlags, tailSized, arcAngle);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("kinds")
    void createsTailToHeadArrowOfEachKind(String name, BiFunction<MPoint, MPoint, MPolyline> create, int tailFlags,
                                          int headFlags, boolean tailSized, double arcAngle) {
        MPoint head = new MPoint(4, 1);
        MPoint tail = new MPoint(0, 1);

        // The call takes the head first and the tail second, yet the polyline stores the tail at
        // index 0 and the head at index 1. The assertSame checks confirm this by identity.
        MPolyline arrow = create.apply(head, tail);

        // assertAll reports every failed property together instead of stopping at the first one.
        assertAll(
            () -> assertTrue(arrow.isArrow()),
            () -> assertEquals(2, arrow.getPointCount()),
            () -> assertSame(tail, arrow.getPoint(0)),
            () -> assertSame(head, arrow.getPoint(1)),
            () -> assertEquals(tailFlags, arrow.getArrowFlags(0)),
            () -> assertEquals(headFlags, arrow.getArrowFlags(1)),
            () -> assertEquals(LENGTH, arrow.getArrowLength(1)),
            () -> assertEquals(WIDTH, arrow.getArrowWidth(1)),
            () -> assertEquals(tailSized ? LENGTH : 0, arrow.getArrowLength(0)),
            () -> assertEquals(tailSized ? WIDTH : 0, arrow.getArrowWidth(0)),
            () -> assertEquals(arcAngle, arrow.getArcAngle()));
    }
}
