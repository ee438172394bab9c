/*
 * Adds a payload of any type T and an int stage to the inherited StatusCodeModel fields.
 */
package model.level;

import model.StatusCodeModel;

public class PlanetResponseObject<T> extends StatusCodeModel {
    private T Data;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        this.Data = data;
    }

    public int getStage() {
        return Stage;
    }

    public void setStage(int stage) {
        Stage = stage;
    }

    private int Stage;

}
