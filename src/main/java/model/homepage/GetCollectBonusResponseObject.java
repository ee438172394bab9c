/*
 * Adds a double time remaining and an int next value to the inherited StatusCodeModel fields,
 * readable through getters only.
 */
package model.homepage;

import model.StatusCodeModel;

public class GetCollectBonusResponseObject extends StatusCodeModel {
    public double getTimeRemaining() {
        return TimeRemaining;
    }

    private double TimeRemaining;

    public int getNext() {
        return Next;
    }

    private int Next;
}
