/*
 * Callback contract invoked with an int type value for implementers to handle.
 */
package listener;

public interface AddSkillPointEventListener {

    void addSkillPointEventListener(int type);

}
