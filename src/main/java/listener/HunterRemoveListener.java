package listener;

/**
 * This class is used for hunter to be informed that it is time to remove it
 */
public class HunterRemoveListener {

    /**
     * This is a class, not an interface, so users subclass it and override remove. The base method
     * does nothing.
     */
    public void remove(){

    }
}
