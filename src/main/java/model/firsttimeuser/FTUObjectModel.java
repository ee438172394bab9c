/*
 * Holds the settings for one highlighted object and its hint. These cover the highlight's circle
 * size, position and size, a rectangle flag, the hint text with its x position and size, several
 * behaviour flags, and optionally a button label, an Actor or a Drawable. All four constructors
 * fill the same shared fields. They differ only in which one of label, Drawable or Actor they also
 * store, and the plain variant stores none of them. No method changes a field after construction;
 * the getters only read, and getBtnText substitutes "ok" for a missing label.
 */
package model.firsttimeuser;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class FTUObjectModel{

	/**
	 * Circle dimensions are stored independently of objectWidth and objectHeight; nothing in this
	 * class derives one pair from the other.
	 */
	private float objectCircleWidth;
	private float objectCircleHeight;
	private float objectX;
	private float objectY;
	private float objectWidth;
	private float objectHeight;
	private String hintText;
	/**
	 * Only an x coordinate is kept for the hint; no hint y value exists in this class.
	 */
	private float hintX;
	private float hintWidth;
	private float hintHeight;
	private boolean objectIsRectangle;
	private boolean isTouchableHint;
	private boolean isTouchableNext;
	private boolean isHorizontalScroll;
	private boolean isFastAnimation;
	private boolean isHide;

	/**
	 * Set only by the Actor constructor; every other constructor leaves it null.
	 */
	private Actor objectActor;
	/**
	 * Set only by the Drawable constructor; null after any other constructor.
	 */
	private Drawable objectDrawable;
	/**
	 * Set only by the constructor that takes currentBTNText; the others leave it null, which
	 * getBtnText turns into "ok".
	 */
	private String btnText;
	/**
	 * Every constructor stores these next to objectX/objectY/objectWidth/objectHeight as separate
	 * values; the class never combines or reconciles the two sets.
	 */
	private float dinamicObjectX, dinamicObjectY, dinamicObjectWidth,dinamicObjectHeight;
	
	/**
	 * The only constructor accepting a button label, placed first; the remaining parameters follow
	 * the same order as the plain constructor below.
	 */
	public FTUObjectModel(String currentBTNText,float dinamicObjectX,float dinamicObjectY,float dinamicObjectWidth,float dinamicObjectHeight,
   float objectCircleWidth,float objectCircleHeight,
	 float objectX, float objectY, float objectWidth, float objectHeight, String hintText, float hintX,
			float hintWidth, float hintHeight, boolean objectIsRectangle, boolean isTouchableHint, boolean isTouchableNext, boolean isFastAnimation,
			boolean isHide) {
		super();
		this.btnText = currentBTNText;
        this.dinamicObjectX = dinamicObjectX;
        this.dinamicObjectY = dinamicObjectY;
        this.dinamicObjectWidth = dinamicObjectWidth;
        this.dinamicObjectHeight = dinamicObjectHeight;
	

		this.objectCircleWidth = objectCircleWidth;
		this.objectCircleHeight = objectCircleHeight;
		this.objectX = objectX;
		this.objectY = objectY;
		this.objectWidth = objectWidth;
		this.objectHeight = objectHeight;
		this.hintText = hintText;
		this.hintX = hintX;
		this.hintWidth = hintWidth;
		this.hintHeight = hintHeight;
		this.objectIsRectangle = objectIsRectangle;
		this.isTouchableHint = isTouchableHint;
		this.isTouchableNext = isTouchableNext;
		this.isFastAnimation = isFastAnimation;
		this.isHide = isHide;

	}

    /**
     * Plain variant: no label, Actor or Drawable, so getObjectActor and getObjectDrawable return
     * null and getBtnText returns "ok".
     */
    public FTUObjectModel(float dinamicObjectX,float dinamicObjectY,float dinamicObjectWidth,float dinamicObjectHeight,
                          float objectCircleWidth, float objectCircleHeight,
                          float objectX, float objectY, float objectWidth, float objectHeight, String hintText, float hintX, float hintWidth,
                          float hintHeight, boolean objectIsRectangle, boolean isTouchableHint, boolean isTouchableNext, boolean isFastAnimation,
                          boolean isHide) {
        super();
        this.dinamicObjectX = dinamicObjectX;
        this.dinamicObjectY = dinamicObjectY;
        this.dinamicObjectWidth = dinamicObjectWidth;
        this.dinamicObjectHeight = dinamicObjectHeight;


        this.objectCircleWidth = objectCircleWidth;
        this.objectCircleHeight = objectCircleHeight;
        this.objectX = objectX;
        this.objectY = objectY;
        this.objectWidth = objectWidth;
        this.objectHeight = objectHeight;
        this.hintText = hintText;
        this.hintX = hintX;
        this.hintWidth = hintWidth;
        this.hintHeight = hintHeight;
        this.objectIsRectangle = objectIsRectangle;
        this.isTouchableHint = isTouchableHint;
        this.isTouchableNext = isTouchableNext;
        this.isFastAnimation = isFastAnimation;
        this.isHide = isHide;

    }

    /**
     * The Drawable goes between the circle size and objectX, the same slot the Actor constructor
     * uses for its Actor.
     */
    public FTUObjectModel(float dinamicObjectX,float dinamicObjectY,float dinamicObjectWidth,float dinamicObjectHeight, float objectCircleWidth, float objectCircleHeight, Drawable objectDrawable,float objectX,
			float objectY, float objectWidth, float objectHeight, String hintText, float hintX, float hintWidth,
			float hintHeight, boolean objectIsRectangle, boolean isTouchableHint, boolean isTouchableNext, boolean isFastAnimation,
			boolean isHide) {
		super();
        this.dinamicObjectX = dinamicObjectX;
        this.dinamicObjectY = dinamicObjectY;
        this.dinamicObjectWidth = dinamicObjectWidth;
        this.dinamicObjectHeight = dinamicObjectHeight;
		this.objectCircleWidth = objectCircleWidth;
		this.objectCircleHeight = objectCircleHeight;
		this.objectDrawable = objectDrawable;
		this.objectX = objectX;
		this.objectY = objectY;
		this.objectWidth = objectWidth;
		this.objectHeight = objectHeight;
		this.hintText = hintText;
		this.hintX = hintX;
		this.hintWidth = hintWidth;
		this.hintHeight = hintHeight;
		this.objectIsRectangle = objectIsRectangle;
		this.isTouchableHint = isTouchableHint;
		this.isTouchableNext = isTouchableNext;
		this.isFastAnimation = isFastAnimation;
		this.isHide = isHide;
	}

	/**
	 * Because this and the Drawable constructor differ only in that one parameter type, passing a
	 * bare null literal there does not compile as the call is ambiguous; cast it to Actor or
	 * Drawable.
	 */
	public FTUObjectModel(float dinamicObjectX,float dinamicObjectY,float dinamicObjectWidth,float dinamicObjectHeight, float objectCircleWidth, float objectCircleHeight, Actor objectActor,float objectX,
			float objectY, float objectWidth, float objectHeight, String hintText, float hintX, float hintWidth,
			float hintHeight, boolean objectIsRectangle, boolean isTouchableHint, boolean isTouchableNext, boolean isFastAnimation,
			boolean isHide) {
		super();
        this.dinamicObjectX = dinamicObjectX;
        this.dinamicObjectY = dinamicObjectY;
        this.dinamicObjectWidth = dinamicObjectWidth;
        this.dinamicObjectHeight = dinamicObjectHeight;
		this.objectCircleWidth = objectCircleWidth;
		this.objectCircleHeight = objectCircleHeight;
		this.objectActor = objectActor;
		this.objectX = objectX;
		this.objectY = objectY;
		this.objectWidth = objectWidth;
		this.objectHeight = objectHeight;
		this.hintText = hintText;
		this.hintX = hintX;
		this.hintWidth = hintWidth;
		this.hintHeight = hintHeight;
		this.objectIsRectangle = objectIsRectangle;
		this.isTouchableHint = isTouchableHint;
		this.isTouchableNext = isTouchableNext;
		this.isFastAnimation = isFastAnimation;
		this.isHide = isHide;
	}
	
	/**
	 * Only null triggers the fallback; any non-null label, whatever its content, is returned
	 * unchanged.
	 */
	public String getBtnText() {
		return btnText != null ? btnText : "ok";
	}

    public float getDinamicObjectX() {
        return dinamicObjectX;
    }

    public float getDinamicObjectY() {
        return dinamicObjectY;
    }

    public float getDinamicObjectWidth() {
        return dinamicObjectWidth;
    }

    public float getDinamicObjectHeight() {
        return dinamicObjectHeight;
    }

    public float getObjectCircleWidth() {
		return objectCircleWidth;
	}

    public float getObjectCircleHeight() {
        return objectCircleHeight;
    }

    public Drawable getObjectDrawable() {
		return objectDrawable;
	}

	public Actor getObjectActor() {
		return objectActor;
	}

	public float getObjectX(){
		return objectX;
	}

	public float getObjectY(){
		return objectY;
	}

	public float getObjectWidth(){
		return objectWidth;
	}

	public float getObjectHeight() {
		return objectHeight;
	}

	public String getHintText(){
		return hintText;
	}

	public float getHintX() {
		return hintX;
	}

	public float getHintWidth(){
		return hintWidth;
	}

	public float getHintHeight(){
		return hintHeight;
	}

	public boolean isObjectIsRectangle() {
		return objectIsRectangle;
	}

	public boolean isTouchableHint() {
		return isTouchableHint;
	}

	public boolean isTouchableNext() {
		return isTouchableNext;
	}

	public boolean isHorizontalScroll() {
		return isHorizontalScroll;
	}

	public boolean isFastAnimation() {
		return isFastAnimation;
	}

	public boolean isHide() {
		return isHide;
	}

}
