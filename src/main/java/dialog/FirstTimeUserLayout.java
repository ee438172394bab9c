/*
 * Runs a full-screen, step-by-step tour over a list of FTUObjectModel steps, showing one hint at a
 * time. init() builds the label styles, a TweenManager and the Actor accessor, then initFTULayout
 * builds the first step. Each step has a moving circle, a growing object circle, the object image
 * and a hint bubble holding text, an optional button and a skip label. Touching the object or
 * pressing the button raises hintCount and builds the next model, or hides the dialog after the
 * last one. act() advances every tween, and remove() disposes the transparent textures made for
 * each step.
 */
package dialog;

import assets.ResourceManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import config.Calibrate;

import java.util.List;

import listener.FTUNavigationListener;
import listener.FTUNextHintListener;

import model.firsttimeuser.FTUObjectModel;

import tween.ActorAccessor;

import utils.DisplayUtils;
import utils.SharedPreferanceHelper;

/**
 * Only init() creates the tweenManager that act() updates, so the list constructor or
 * setFTUObjectModelList must run before the dialog acts.
 */
public class FirstTimeUserLayout extends MyDialog {
    private TweenManager tweenManager;
    /**
     * Delays and durations in seconds for the current step; initFTULayout sets them from one of
     * two presets for each model.
     */
    private float dinamicCircleDelay, dinamicCircleDuration;
    private float objectCircleDelay, objectCircleDuraton;
    private float objectHintDelay, objectHintDuration;
    private float objectsHideDelay;

    private ActorAccessor actorAccessor;

    private Label.LabelStyle hintLabelStyle, skipLabelStyle;

    private ResourceManager res = ResourceManager.getInstance();

    private Drawable circleDrawable = res.getDrawableOfAtlas("circle_drawable"),
            leftHintDrawable = res.getDrawableOfAtlas("left_hint_background"),
            rightHintDrawable = res.getDrawableOfAtlas("right_hint_background"),
            rectangleHintDrawable = res.getDrawableOfAtlas("right_hint_background");

    private List<FTUObjectModel> FTUObjectModelList;
    private FTUObjectModel currentFTUModel;
    private FTUNextHintListener ftuNextHintListener;
    private FTUNavigationListener ftuNavigationListener;

    /**
     * Index of the current step in FTUObjectModelList; it is raised before the next model is read,
     * so the first step is index 0.
     */
    private int hintCount=0;
    /**
     * The most recent step's actors, which nextData() collapses; each initFTULayout call
     * overwrites them.
     */
    private Image finalObjectImage;
    private Image finalobjectCircleImage;
    private Group finalObjectHintContainer;
    private String btnText="ok";
    /**
     * One transparent texture per built step, owned here and disposed in remove().
     */
    private final Array<Texture> inviseTextures=new Array<Texture>();

    /**
     * Builds no step and no TweenManager; setFTUObjectModelList must follow before the dialog
     * acts.
     */
    public FirstTimeUserLayout() {
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);


        setBackground(ResourceManager.getInstance().getPixmap(0, true));


    }

    /**
     * Builds the first step right away through init().
     */
    public FirstTimeUserLayout(List<FTUObjectModel> FTUObjectModelList){
        this.FTUObjectModelList=FTUObjectModelList;
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);

        setBackground(ResourceManager.getInstance().getPixmap(0, true));


        init();
    }

    public FTUNavigationListener getFtuNavigationListener() {
        return ftuNavigationListener;
    }

    public FTUNextHintListener getFtuNextHintListener() {
        return ftuNextHintListener;
    }

    /**
     * Runs init() again, which makes a new TweenManager and builds the list's first element.
     */
    public void setFTUObjectModelList(List<FTUObjectModel> FTUObjectModelList){
        this.FTUObjectModelList=FTUObjectModelList;

        init();
    }
    /**
     * An empty list builds no step and leaves only the background.
     */
    private void setupFTULayout(){
        if(FTUObjectModelList.size()!=0)
            initFTULayout(FTUObjectModelList.get(0));
    }
    /**
     * Start position for the next step's moving circle. -1 means no step has run yet, so the first
     * step uses the model's own position. An end X of exactly -1 would also read as unset.
     */
    float tempDX_1,tempDY_1;
    {
        tempDX_1=-1;
        tempDY_1=-1;
    }
    /**
     * Adds one step's actors and schedules their show actions and tweens. Steps are added on top
     * of earlier ones, and the next step starts where this one's moving circle ends.
     */
    private void initFTULayout(final FTUObjectModel ftuModel){
        currentFTUModel=ftuModel;
        btnText=ftuModel.getBtnText();
        // Slow preset: the moving circle runs 0.7 to 1.5 s, the object circle from 1.8 s and the
        // hint from 2.2 s. The fast preset starts them all at 0.3 s.
        if(!ftuModel.isFastAnimation()){
            dinamicCircleDelay=0.7f;
            dinamicCircleDuration=0.8f;
            objectCircleDelay=1.8f;
            objectCircleDuraton=1;
            objectHintDelay=2.2f;
            objectHintDuration=.5f;
            objectsHideDelay=0.3f;
        } else {
            dinamicCircleDelay=0.3f;
            dinamicCircleDuration=0.3f;
            objectCircleDelay=0.3f;
            objectCircleDuraton=0.2f;
            objectHintDelay=0.3f;
            objectHintDuration=0.15f;
            objectsHideDelay=0.1f;
        }
        float dX_1,dY_1;
        if(tempDX_1==-1){
            dX_1=ftuModel.getDinamicObjectX();
            dY_1=ftuModel.getDinamicObjectY();
        } else {
            dX_1=tempDX_1;
            dY_1=tempDY_1;
        }
        float dWidth=ftuModel.getDinamicObjectWidth();
        float dHeight=ftuModel.getDinamicObjectHeight();
        final Image dinamicCircleImage=new Image();
        dinamicCircleImage.setDrawable(circleDrawable);
        dinamicCircleImage.setSize(dWidth, dHeight);
        dinamicCircleImage.setPosition(dX_1,dY_1);

        dinamicCircleImage.setOrigin(dinamicCircleImage.getWidth()/2, dinamicCircleImage.getHeight()/2);
        dinamicCircleImage.setVisible(false);
        addActor(dinamicCircleImage);

        // Centres the moving circle on the object. For object X 200, object width 100 and circle
        // width 40: dX_2 = 200 + 50 - 20 = 230.
        float dX_2=ftuModel.getObjectX()+(ftuModel.getObjectWidth()/2)-(ftuModel.getDinamicObjectWidth()/2);
        float dY_2=ftuModel.getObjectY()+(ftuModel.getObjectHeight()/2)-(ftuModel.getDinamicObjectHeight()/2);
        /*
        The next hint's moving circle starts where this one ends.
         */
        tempDX_1=dX_2;
        tempDY_1=dY_2;

        // For rectangle steps the circles are never shown; their tweens still run, but the circles
        // stay invisible.
        if(!ftuModel.isObjectIsRectangle())
            dinamicCircleImage.addAction(Actions.delay(dinamicCircleDelay, Actions.show()));

        // Tween type 1 runs to (dX_2, dY_2) after the same delay that shows the circle.
        Tween.to(dinamicCircleImage, 1, dinamicCircleDuration)
                .delay(dinamicCircleDelay)
                .target(dX_2,dY_2)
                .ease(Quad.OUT).start(tweenManager);

        float coWidth,coHeight;
        // A zero circle width means default size: object height 100 gives a 210 x 210 circle.
        // Otherwise the model's circle height is used for both sides.
        if(ftuModel.getObjectCircleWidth()==0){
            coHeight=ftuModel.getObjectHeight()*2.1f;
            coWidth=coHeight;
        } else {
            coHeight=ftuModel.getObjectCircleHeight();
            coWidth=coHeight;
        }

        // Both circles end with their centres on the object's centre, because dX_2 + dWidth/2
        // equals objectX + objectWidth/2.
        final float coX=dX_2+(dWidth/2)-(coWidth/2);
        final float coY=dY_2+(dHeight/2)-(coHeight/2);
        /*
        Start Object Circle Animation Initialization.
         */
        final Image objectCircleImage=new Image();
        objectCircleImage.setDrawable(circleDrawable);
        objectCircleImage.setSize(coWidth, coHeight);
        objectCircleImage.setOrigin(objectCircleImage.getWidth()/2, objectCircleImage.getHeight()/2);
        objectCircleImage.setPosition(coX,coY);
        objectCircleImage.setVisible(false);
        objectCircleImage.setTouchable(Touchable.disabled);
        addActor(objectCircleImage);

        // The moving circle is hidden at the same moment the object circle is shown, so one
        // appears to become the other.
        dinamicCircleImage.addAction(Actions.delay(objectCircleDelay, Actions.hide()));
        if(!ftuModel.isObjectIsRectangle())
            objectCircleImage.addAction(Actions.delay(objectCircleDelay, Actions.show()));
        // Tween.from starts the type 3 values at (0,0) and runs them back to the actor's current
        // values.
        Tween.from(objectCircleImage, 3, objectCircleDuraton)
                .delay(objectCircleDelay)
                .target(0,0)
                .ease(Circ.OUT).start(tweenManager);

        float oWidth=ftuModel.getObjectWidth();
        float oHeight=ftuModel.getObjectHeight();
        float oX=ftuModel.getObjectX();
        float oY=ftuModel.getObjectY();
        Group objectContainer=null;
        // The fill colour has zero alpha, so this drawable is invisible; it is used only when the
        // model gives no drawable.
        Pixmap invisePixmap=new Pixmap((int)oWidth,(int)oHeight, Pixmap.Format.RGBA8888);
        invisePixmap.setColor(0, 0, 0, 0);
        invisePixmap.fillCircle((int)oX,(int)oY,(int)oWidth/2);
        Texture inviseTexture=new Texture(invisePixmap);
        // The pixmap is no longer needed once uploaded; the texture stays alive until remove().
        invisePixmap.dispose();
        inviseTextures.add(inviseTexture);
        Drawable inviseDrawable=new TextureRegionDrawable(new TextureRegion(inviseTexture));
        final Image objectImage=new Image();
        if(ftuModel.getObjectDrawable()!=null)
            objectImage.setDrawable(ftuModel.getObjectDrawable());
        else
            objectImage.setDrawable(inviseDrawable);
        objectImage.setSize(oWidth, oHeight);
        objectImage.setOrigin(objectImage.getWidth()/2, objectImage.getHeight()/2);
        objectImage.setPosition(oX,oY);
        objectImage.setVisible(false);
        addActor(objectImage);
        // The fixed 2.3 s delay applies to both presets, so in fast mode the object appears after
        // its hint, which is shown by about 0.45 s.
        objectImage.addAction(Actions.delay(2.3f, Actions.show()));
        Tween.from(objectImage, 3, 0.4f)
                .delay(2.3f)
                .target(0,0)
                .ease(Circ.OUT).start(tweenManager);

        float hWidth=ftuModel.getHintWidth();
        float hHeight=ftuModel.getHintHeight();
        // Sets the hint's Y from the circle's top half. For coY 100, coHeight 210 and hHeight 300:
        // 100 + 53.8 - 60.6 = 93.2.
        float hY=coY+(coHeight/3.9f)-(hHeight/4.95f);
        String hintText=ftuModel.getHintText();
        Drawable hintBackgroundDrawable;
        float hX;
        // A circle centred in the right half of the screen gets a left-pointing bubble placed to
        // its left. For coX 600, coWidth 210 and hWidth 480: 600 + 53.8 - 480 + 40 = 213.8. A
        // nonzero model hint X overrides either formula.
        if((coX+(coWidth/2))>Gdx.graphics.getWidth()/2){
            hintBackgroundDrawable=leftHintDrawable;
            if(ftuModel.getHintX()==0)
                hX=coX+(coWidth/3.9f)-hWidth+(hWidth/12);
            else
                hX=ftuModel.getHintX();
        } else {
            hintBackgroundDrawable=rightHintDrawable;
            if(ftuModel.getHintX()==0)
                hX=coX+coWidth-(coWidth/3.9f)-(hWidth/12);
            else
                hX=ftuModel.getHintX();
        }
        if(ftuModel.isObjectIsRectangle())
            hintBackgroundDrawable=rectangleHintDrawable;
        Group objectHintContainer=new Group();
        objectHintContainer.setSize(hWidth,hHeight);
        objectHintContainer.setPosition(hX,hY);
        objectHintContainer.setOrigin(objectHintContainer.getWidth()/2, objectHintContainer.getHeight()/2);
        Table hintTable=new Table();
        hintTable.setBackground(hintBackgroundDrawable);
        hintTable.setSize(hWidth,hHeight);
        Label hintTextLabel=new Label(hintText,hintLabelStyle);
        hintTextLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle gotItBtnStyle;
        // This button text gets its own style, and a 225-wide cell further down instead of 90.
        if(btnText.equals("go to DroneManagement"))
            gotItBtnStyle=res.getFTUTextButtonStyle(Calibrate.Vy(11.5f), true);
        else
            gotItBtnStyle=res.getFTUTextButtonStyle(Calibrate.I(17));
        TextButton gotItBtn=new TextButton(btnText, gotItBtnStyle);

        Label skipTextLabel=new Label("skip",skipLabelStyle);
        skipTextLabel.setAlignment(Align.center);
        skipTextLabel.setTouchable(Touchable.enabled);
        // Skipping stores ftu_skip = 1 in preferences and hides the whole dialog, whatever the
        // current step.
        skipTextLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SharedPreferanceHelper.storeIntInPreferance("ftu_skip", 1);
                hide();
                super.clicked(event, x, y);
            }

        });
        // If the object itself advances the tour, or the next step is not touch-driven, the bubble
        // shows only the text and skip. Otherwise the text spans two columns above the button and
        // skip.
        if(ftuModel.isTouchableHint()||!ftuModel.isTouchableNext()){
            hintTable.add(hintTextLabel).size(hWidth/1.57f, hHeight/3.8f).padTop(Calibrate.Vy(110)).align(Align.center).row();
            hintTable.add(skipTextLabel).size(Calibrate.Vx(90), Calibrate.Vy(53.1f)).padTop(Calibrate.Vy(5)).padBottom(Calibrate.Vy(100)).align(Align.center);
        } else {
            hintTable.add(hintTextLabel).size(hWidth/1.57f, hHeight/3.8f).padTop(Calibrate.Vy(110)).align(Align.center).colspan(2).row();
            if(btnText.equals("go to DroneManagement"))
                hintTable.add(gotItBtn).size(Calibrate.Vx(225), Calibrate.Vy(53.1f)).padTop(Calibrate.Vy(5)).padBottom(Calibrate.Vy(100)).align(Align.center);
            else
                hintTable.add(gotItBtn).size(Calibrate.Vx(90), Calibrate.Vy(53.1f)).padTop(Calibrate.Vy(5)).padBottom(Calibrate.Vy(100)).align(Align.center);
            hintTable.add(skipTextLabel).size(Calibrate.Vx(90), Calibrate.Vy(53.1f)).padTop(Calibrate.Vy(5)).padBottom(Calibrate.Vy(100)).align(Align.center);
        }
        objectHintContainer.addActor(hintTable);
        objectHintContainer.setVisible(false);
        // With childrenOnly, the group's own bounds take no hits; only its children can receive
        // touches.
        objectHintContainer.setTouchable(Touchable.childrenOnly);
        addActor(objectHintContainer);

        // Rectangle steps skip the circle timing and show the hint after a fixed 0.2 s.
        if(!ftuModel.isObjectIsRectangle()){
            objectHintContainer.addAction(Actions.delay(objectHintDelay, Actions.show()));
            Tween.from(objectHintContainer, 3, objectHintDuration)
                    .delay(objectHintDelay)
                    .target(0,0)
                    .ease(Circ.OUT).start(tweenManager);
        } else {
            objectHintContainer.addAction(Actions.delay(0.2f, Actions.show()));
            Tween.from(objectHintContainer, 3, 0.5f)
                    .delay(0.2f)
                    .target(0,0)
                    .ease(Circ.OUT).start(tweenManager);
        }
        // Kept so nextData() can collapse this step after initFTULayout returns.
        finalObjectImage=objectImage;
        finalObjectHintContainer=objectHintContainer;
        finalobjectCircleImage=objectCircleImage;
        // Exactly one way to advance is wired: the button when the hint is not touchable,
        // otherwise a touch on the object image.
        if(!ftuModel.isTouchableHint())
            gotItBtn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    nextData();
                }
            });
        else
            objectImage.addListener(new ClickListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // A model marked hide ends the tour on this touch instead of advancing.
                    if(ftuModel.isHide())
                        hide();
                    else {
                        hintCount++;
                        // Moving the origin to a quarter of the width makes the hint collapse
                        // toward a point left of its centre.
                        objectHintContainer.setOrigin(objectHintContainer.getWidth()/4, objectHintContainer.getHeight()/2);
                        // The hint collapses at once; the object and its circle follow after
                        // objectsHideDelay.
                        Tween.to(objectHintContainer, 3, objectsHideDelay)
                                .target(0,0)
                                .ease(Circ.OUT).start(tweenManager);
                        if(finalObjectImage!=null)
                            Tween.to(finalObjectImage, 3, objectsHideDelay)
                                    .delay(objectsHideDelay)
                                    .target(0,0)
                                    .ease(Circ.OUT).start(tweenManager);
                        else
                            Tween.to(objectContainer, 3, objectsHideDelay)
                                    .delay(objectsHideDelay)
                                    .target(0,0)
                                    .ease(Circ.OUT).start(tweenManager);
                        Tween.to(objectCircleImage, 3, objectsHideDelay)
                                .delay(objectsHideDelay)
                                .target(0,0)
                                .ease(Circ.OUT).start(tweenManager);

                        // Builds the next step or hides after the last one. An exception here is
                        // printed rather than passed into the input handling.
                        try{
                            if(FTUObjectModelList.size()>hintCount)
                                initFTULayout(FTUObjectModelList.get(hintCount));
                            else
                                hide();

                            if(ftuModel.isTouchableNext()&&ftuNextHintListener!=null)
                                ftuNextHintListener.nextHintListener();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                    // Fires on every touch of the object, including the touch that hides the
                    // dialog.
                    if(ftuNavigationListener!=null)
                        ftuNavigationListener.navigateListener();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
    }

    /**
     * A step must already have been built, because finalObjectHintContainer is read without a null
     * check. Collapses the current step and moves to the next.
     */
    public void nextData(){
        hintCount++;
        finalObjectHintContainer.setOrigin(finalObjectHintContainer.getWidth()/4, finalObjectHintContainer.getHeight()/2);
        Tween.to(finalObjectHintContainer, 3, objectsHideDelay)
                .target(0,0)
                .ease(Circ.OUT).start(tweenManager);
        if(finalObjectImage!=null)
            Tween.to(finalObjectImage, 3, objectsHideDelay)
                    .delay(objectsHideDelay)
                    .target(0,0)
                    .ease(Circ.OUT).start(tweenManager);

        Tween.to(finalobjectCircleImage, 3, objectsHideDelay)
                .delay(objectsHideDelay)
                .target(0,0)
                .ease(Circ.OUT).start(tweenManager);

        try{
            if(FTUObjectModelList.size()>hintCount)
                initFTULayout(FTUObjectModelList.get(hintCount));
            else
                hide();
            // Unlike the touch path, this always notifies the next-hint listener when one is set,
            // without checking isTouchableNext.
            if(ftuNextHintListener!=null)
                ftuNextHintListener.nextHintListener();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Order matters: the styles must exist before the labels are created, and the TweenManager
     * before initFTULayout starts tweens on it.
     */
    private void init(){

        initStyle();
        initUiElements();

        tweenManager=new TweenManager();
        actorAccessor= new ActorAccessor();
        // Tween.registerAccessor is static, so this accessor serves every tween on an Actor, not
        // only this dialog's.
        Tween.registerAccessor(Actor.class, actorAccessor);

        setupFTULayout();
    }
    public void addFTUNextHintListener(FTUNextHintListener ftuNextHintListener){
        this.ftuNextHintListener=ftuNextHintListener;
    }
    public void addFTUNavigationListener(FTUNavigationListener ftuNavigationListener){
        this.ftuNavigationListener=ftuNavigationListener;
    }
    private void initStyle(){
        hintLabelStyle=new Label.LabelStyle(res.generateMavenProMediumFont((int)Calibrate.Vy(16)), new Color(0x040C19FF));

        skipLabelStyle=new Label.LabelStyle(res.generateNeuropolFont((int)Calibrate.Vy(16.5f), true), new Color(0x040C19FF));
    }

    private void initUiElements(){


    }

    /**
     * Runs MyDialog's back-key check, then advances all of this dialog's tweens by the frame time.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        tweenManager.update(delta);

    }

    /**
     * Clearing the array means a later remove(), such as the one queued by hide(), finds nothing
     * left to dispose a second time.
     */
    @Override
    public boolean remove() {
        boolean removed=super.remove();
        for(Texture texture:inviseTextures)
            texture.dispose();
        inviseTextures.clear();
        return removed;
    }

}
