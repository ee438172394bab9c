/*
 * Callback contract receiving the AbstractGameObject passed to Removed.
 */
package interfaces;

import gameobject.AbstractGameObject;

public interface ActorListeners {

    void Removed(AbstractGameObject destroyedObject);
}
