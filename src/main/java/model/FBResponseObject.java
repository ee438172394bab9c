package model;

/**
 * Reply of graph.facebook.com/me. It carries an "error" object when the token is no longer valid.
 */
public class FBResponseObject {

    private Object error;

    public Object getError() {
        return error;
    }
}
