/*
 * Same shape as the add-drone response: a status code, a payload of type T and the next drone's
 * gold price kept as a string.
 */
package model.droneeditor;

import model.StatusCodeModel;

public class DroneEditorResponseObject<T> extends StatusCodeModel {

    private T Data;
    /**
     * Plain text; no conversion to a number happens in this class, and null is stored as is.
     */
    private String NextDronePriceGold;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public String getNextDronePriceGold() {
        return NextDronePriceGold;
    }

    public void setNextDronePriceGold(String nextDronePriceGold) {
        NextDronePriceGold = nextDronePriceGold;
    }
}
