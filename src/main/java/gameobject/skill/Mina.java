/*
 * Declares a skill particle type with no behaviour of its own.
 */
package gameobject.skill;

public class Mina extends BaseSkillParticle {

}
