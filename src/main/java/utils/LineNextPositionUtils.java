/*
 * Turns a stream of sample positions into points a fixed distance apart, keeping the last emitted
 * point between calls. resetPrevPositions starts a new path.
 */
package utils;

import model.PointAndBoolean;

public class LineNextPositionUtils
{

    private float prevX, prevY;
    private double alpha;
    private PointAndBoolean lineNextPosition = new PointAndBoolean(0, 0, false);

    /**
     * Returns the same mutable object on each call, and b false means the sample is still within
     * distance of the last point. Otherwise it steps distance from the last point along the angle
     * CircleFormula gives toward the sample. If that angle is 0, last point (10,10) with distance
     * 10 gives (20,10).
     */
    public PointAndBoolean getLineNextPositionByDistance(float sX, float sY, float distance)
    {
        TestUtils.logTest(sX + "-----" + sY + "--------------------------------" + prevX + "-----" + prevY);
        // A stored (0,0) means there is no previous point, so a real sample at the origin also
        // restarts the path.
        if (prevX == 0 && prevY == 0)
        {
            lineNextPosition.b = true;
            lineNextPosition.x = sX;
            lineNextPosition.y = sY;
            prevX = sX;
            prevY = sY;
        } else if (CircleFormula.inRound(sX, sY, prevX, prevY, distance))
        {
            lineNextPosition.b = false;
        } else
        {
            alpha = CircleFormula.getAngleBetweenTwoPointsFromRadian(prevX, prevY, sX, sY);
            lineNextPosition.b = true;
            lineNextPosition.x = (float) (prevX + distance * Math.cos(alpha));
            lineNextPosition.y = (float) (prevY + distance * Math.sin(alpha));
            prevX = lineNextPosition.x;
            prevY = lineNextPosition.y;
        }
        return lineNextPosition;
    }

    public void resetPrevPositions()
    {
        prevX = 0;
        prevY = 0;
        alpha = 0;
        lineNextPosition.b = false;
        lineNextPosition.x = 0;
        lineNextPosition.y = 0;
    }

}
