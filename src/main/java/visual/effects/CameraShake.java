package visual.effects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

/** This class manages camera effects
 *  we have two effect for camera :
 *  --- shake
 *  --- follow
 * **/

public class CameraShake {
    float x;
    float y;
    public float time = 0;
    float current_time = 0;
    Random random;
    float power = 0;
    float current_power = 0;

    public CameraShake(){}

    /** @param power set shake effect power
     *  @param time set shake time **/
    public void shake(float power,float time){

        // random is only created here; tick skips the shake branch until a shake is requested.
        random = new Random();
        this.power = power;
        this.time = time;
        current_time = 0;
    }

    /** @param actor the camera is set to this actor's position once the shake is over **/
    public void tick(float dt, Camera camera,Actor actor){

        if(current_time < time){
            // Strength fades linearly to zero. With power 10, time 2 and current_time 0.5, it is
            // 7.5.
            current_power = power * ((time - current_time) / time);
            x = (random.nextFloat() - 0.5f) * 2 * current_power;
            y = (random.nextFloat() - 0.5f) * 2 * current_power;
            // The offsets build up across frames and are never undone until the shake ends.
            camera.translate(-x,-y,0);
            current_time +=dt;
        }else {
            // After the shake, the camera jumps to the actor's position on every tick.
            camera.position.x = actor.getX();
            camera.position.y = actor.getY();
        }

    }

}
