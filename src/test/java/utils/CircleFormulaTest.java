/*
 * Checks the circle helpers with points whose distance and angle are easy to work out by hand.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CircleFormulaTest {

    @Test
    public void inRoundIncludesTheEdge() {
        // Legs of 3 and 4 give a distance of exactly 5, so a radius of 5 counts as inside.
        assertTrue(CircleFormula.inRound(1, 1, 4, 5, 5));
        assertFalse(CircleFormula.inRound(1, 1, 4, 5, 4.99f));
        assertEquals(5, CircleFormula.length(1, 1, 4, 5), 1e-9);
    }

    @Test
    public void degreesStayInZeroTo360() {
        assertEquals(0, CircleFormula.getAngleBetweenTwoPointsFromDegrees(0, 0, 3, 0), 1e-9);
        assertEquals(90, CircleFormula.getAngleBetweenTwoPointsFromDegrees(0, 0, 0, 2), 1e-9);
        // Straight down reads 270 degrees, not -90, while the radian form keeps -π/2.
        assertEquals(270, CircleFormula.getAngleBetweenTwoPointsFromDegrees(0, 0, 0, -2), 1e-9);
        assertEquals(-Math.PI / 2, CircleFormula.getAngleBetweenTwoPointsFromRadian(0, 0, 0, -2), 1e-9);
    }
}
