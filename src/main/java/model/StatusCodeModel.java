/*
 * Base holder for the integer status code that every response wrapper extends; it reads 0 until
 * setStatusCode is called.
 */
package model;

public class StatusCodeModel {

    private int StatusCode;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

}
