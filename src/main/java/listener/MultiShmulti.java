package listener;

import com.badlogic.gdx.InputMultiplexer;

/**
 * The input multiplexer of the gameplay screen: hands each event to the game stage first, then to
 * the first-time-use stage.
 */
public class MultiShmulti extends InputMultiplexer {
}
