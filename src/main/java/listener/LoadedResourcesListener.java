/*
 * Parameterless callback contract; implementers define the reaction when it is called.
 */
package listener;

public interface LoadedResourcesListener {
    void loadedResourcesEventListener();
}
