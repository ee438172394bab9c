/*
 * Generic status-coded wrapper holding one payload of type T, which stays null until setData is
 * called.
 */
package model;

public class ResponseObject<T> extends StatusCodeModel {

    private T Data;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

}
