/*
 * Creates a single Repository on the first getInstance call and returns that same instance on
 * every later call.
 */
package repository;

public class Factory {
    private static Repository instance;

    public static Repository getInstance() {
        Repository repository;
        if (instance == null) {
            repository = new Repository();
            instance = repository;
        } else {
            repository = instance;
        }
        return repository;
    }
}
