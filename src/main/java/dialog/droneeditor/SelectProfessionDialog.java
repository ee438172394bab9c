/*
 * Shows three profession buttons for a drone and, when one is picked, sends the chosen profession
 * ID to the server. Once the response passes the status check, it informs the
 * SelectedProfessionListener and closes, both on the render thread. When isFTU is set the close
 * button is hidden, so the dialog can then be left only through a successful pick. Nothing here
 * shows the dialog, so it must already be on a stage before closeDialog runs.
 */
package dialog.droneeditor;

import assets.ResourceManager;
import assets.ResourceManagerHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import config.Calibrate;

import dialog.MyDialog;

import listener.SelectedProfessionListener;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.DisplayUtils;
import utils.TestUtils;
import utils.UiUtility;

public class SelectProfessionDialog  extends MyDialog {

    private ResourceManager res;
    private SelectedProfessionListener selectedProfessionListener;

    private Stage stage;

    private int droneID;
    private boolean isFTU;
    public SelectProfessionDialog(int droneID,Stage stage,boolean isFTU){
        this.droneID = droneID;
        this.stage = stage;
        this.isFTU = isFTU;
        initUI();
    }

    private void initUI(){
        res = ResourceManager.getInstance();
        setSize(DisplayUtils.WIDTH, DisplayUtils.HEIGHT);
        setBackground(res.getPixmap(0.8f, true));

        TextButton.TextButtonStyle textButtonStyle = res.getDefaultTextButtonStyle();

        float contentTableWidth = Calibrate.Vx(400);
        float contentTableHeight = Calibrate.Vy(215);

        Table contentTable = new Table();
        contentTable.setBackground(res.getDrawableByPath(ResourceManagerHelper.POP_UP_SMALL));

        UiUtility uiUtility = new UiUtility();
        Button closeButton = uiUtility.addCloseButton(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeDialog();
            }
        });

        // padLeft pushes the close button toward the right edge of the popup, and colspan(3) gives
        // it a row of its own above the three buttons.
        contentTable.add(closeButton).size(Calibrate.Vy(32), Calibrate.Vy(32)).padTop(Calibrate.Vy(15)).padLeft(Calibrate.Vx(320)).padBottom(Calibrate.Vy(40)).colspan(3).row();
        // Hiding the button keeps its cell in the table, so the layout does not shift when the
        // button is invisible.
        if(isFTU){
            closeButton.setVisible(false);
        }
        TextButton btn_1 = new TextButton("Metal", textButtonStyle);
        contentTable.add(btn_1).size(Calibrate.Vx(110), Calibrate.Vy(64)).padRight(Calibrate.Vx(10)).padBottom(Calibrate.Vy(60));

        TextButton btn_2 = new TextButton("Water", textButtonStyle);
        contentTable.add(btn_2).size(Calibrate.Vx(110),Calibrate.Vy(64)).padRight(Calibrate.Vx(10)).padBottom(Calibrate.Vy(60));

        TextButton btn_3 = new TextButton("Fire", textButtonStyle);
        contentTable.add(btn_3).size(Calibrate.Vx(110),Calibrate.Vy(64)).padBottom(Calibrate.Vy(60));

        // The IDs do not follow button order: Metal sends 2, Water sends 1 and Fire sends 3.
        btn_1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendfeedBackRequest(droneID,2);
            }
        });

        btn_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendfeedBackRequest(droneID,1);
            }
        });

        btn_3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendfeedBackRequest(droneID,3);
            }
        });

        add(contentTable).size(contentTableWidth, contentTableHeight);

    }
    /**
     * Requires the dialog to be on a stage, because getStage() is read first; afterwards the
     * dialog has no children, no listeners and no parent.
     */
    private void closeDialog(){
        for (Actor actor : getChildren()) {}
        getStage().getActors().removeValue(this, false);
        clearChildren();
        clear();
        remove();


    }
    public void addSelectedProfessionListener(SelectedProfessionListener selectedProfessionListener){
        this.selectedProfessionListener = selectedProfessionListener;
    }


    /**
     * The status check runs on the network callback thread; only the listener call and the close
     * are posted to the render thread. A failed check leaves the dialog open, and each click sends
     * its own request.
     */
    private void sendfeedBackRequest(final int droneID, final int professionID){

        Factory.getInstance().sendProfessionID(droneID,professionID, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final int statusCode = ParserManager.getStatusCode(httpResponse.getResultAsString());
                if(CheckResponse.checkStatus(statusCode,stage)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is called before closeDialog, while the dialog is still
                            // attached to its stage.
                            if(selectedProfessionListener != null){
                                selectedProfessionListener.selectedProfessionListener(professionID);
                            }
                            closeDialog();
                        }
                    });

                }

            }
            @Override
            public void failed(Throwable t) {
                // Failure and cancellation are only passed on to TestUtils, so the dialog stays
                // open for another pick.
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        }, stage);
    }
}
