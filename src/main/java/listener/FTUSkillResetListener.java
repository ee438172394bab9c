package listener;

public interface FTUSkillResetListener {
    /**
     * This interface will active when player has used a skill
     */
    void skillResetListener();
}
