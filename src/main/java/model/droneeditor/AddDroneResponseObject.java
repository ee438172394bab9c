/*
 * Status-coded generic response that pairs a payload of type T with the next drone's gold price,
 * held as a string.
 */
package model.droneeditor;

import model.StatusCodeModel;

public class AddDroneResponseObject<T> extends StatusCodeModel {

    private T Data;
    /**
     * Held as a String, not a number; nothing here parses or checks it, so null stays null.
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
