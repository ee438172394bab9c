package screen;

import analytics.TrackScreen;
import assets.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import config.Calibrate;
import java.util.List;

import model.ResponseObject;
import model.droneeditor.DroneAttributeModel;
import model.droneeditor.DroneModel;
import model.droneeditor.DronePropertyModel;

import parser.ParserManager;

import repository.Factory;

import utils.CheckResponse;
import utils.TestUtils;
import utils.ValueConverter;

/**
 * Dron düzenle ekranı sınıfı
 */
public class DroneEditor extends TrackScreen implements Screen, IScreen {

    // ******************************** Tanımlamalar ********************************
    private List<DroneModel> droneList;
    private Stage stage;
    private ResourceManager res = ResourceManager.getInstance();
    private Label.LabelStyle mainPanelTitleLableStyle; // slide panel 1 pencere başlık yazısı stili
    private Label.LabelStyle pointTextLabelStyle; // "point:" yazısının stili
    private Label.LabelStyle pointsValueLabelStyle; // point değeri yazısının stili

    private Label.LabelStyle propertyWindowSubTitleLableStyle; // property penceresindeki başlık yazılarının stilleri
    private Label.LabelStyle attributeWindowSubTitleLableStyle;//attribute penceresindeki başlık yazılarının stilleri
    private Label.LabelStyle propertyHealthValueLableStyle; //Health değerini yazan lable stili
    private Label.LabelStyle propertyPowerValueLableStyle;//Power değerini yazan lable stili
    private Label.LabelStyle propertyConsumptionValueLableStyle;//pt/s yazısının ve consumption lable stili


    // ******************************* Yardımcı Değişkenler *******************************

    private int droneIndex = 0; // seçili drone un index değeri
    private boolean droneIsDead = false; // secilen drone ölmüş mü sorgusunu tutan bir değişken. Bu değişken ile secilen drone ölmüş mü değil mi orada ki butonların tıklanma durumu değişiyor.

    // droneın ekstra attribute değerini tutan bir değişken
    // başlangıçta değer -1 olarak girildi
    private int droneAddAttributeCount = -1;

    //************************* Mekanik Durum Penceresi ****************************************************************/
    /**
     * Seçilen drone hakkındaki bilgileri yazan pencere. Bilgilerin üzerine, drone ölünce
     * kırmızı X'li bir sprite ile kaplanan bir katman konur.
     */
    private void propertyWindow(Table mainSubTable, DronePropertyModel droneProperties, DroneAttributeModel droneAttributes, boolean isTank) {
        // Üst üste iki table tutan stack: alttaki bilgileri gösterir, üstteki ise drone ölünce
        // kırmızı X'li sprite ile bilgilerin üzerini kaplar
        Stack propertyAndDeadStack = new Stack();
        // A Stack draws its later children on top. destroyedTable is added after mainTable, so it
        // covers the property information.
        mainSubTable.add(propertyAndDeadStack);

        Table mainTable = new Table(); // mekanik durum penceresini oluşturacak olan ana table
        // Names let these actors be found later through findActor on the stage or table.
        mainTable.setName("MainTable");
        propertyAndDeadStack.addActor(mainTable);

        Table destroyedTable = getDestroyedLayer(); //drone ölünce üzerine konacak kırmızı X sprite layının table ı
        destroyedTable.setName("DestroyedTable");
        propertyAndDeadStack.addActor(destroyedTable);

        // Başlık kısmının solundaki küçük beyaz kısmı oluşturan tablo
        Table propertyTitleTable = new Table();
        propertyTitleTable.align(Align.left);
        Image pagerImage = new Image();
        pagerImage.setDrawable(res.getPixmap(Color.WHITE.toIntBits()));
        propertyTitleTable.add(pagerImage).width(Calibrate.Vx(2)).height(Calibrate.Vy(28)).align(Align.left).padRight(Calibrate.Vx(10)).padLeft(Calibrate.Vx(5));

        // Mekanik Durum penceresi başlığı
        Label mainTitle = new Label("P R O P E R T Y", mainPanelTitleLableStyle);
        mainTitle.setAlignment(Align.left);
        propertyTitleTable.add(mainTitle).width(Calibrate.Vx(126)).height(Calibrate.Vy(17)).align(Align.left); // Başlık yazısı

        // The title spans two columns and the point table another two, so mainTable has four
        // columns. Each of the four property tables below fills one column, and the attribute
        // table spans all four.
        mainTable.add(propertyTitleTable).align(Align.left).colspan(2).height(Calibrate.Vy(32));

        // ****************************************** point table ***************************************
        /** Point yazısını tutan table
         * bu table içinde 2 label oluşturulur:
         * birinde "Points:" yazısı, diğerinde drone un ekstra attribute değeri yazar*/
        Table pointTable = new Table();
        pointTable.align(Align.right);
        Label pointLabelText = new Label("Points:", pointTextLabelStyle);
        pointLabelText.setAlignment(Align.left);
        pointTable.add(pointLabelText).size(Calibrate.Vx(65), Calibrate.Vy(17)).padRight(Calibrate.Vx(5));

        Label pointLabelValue = new Label("", pointsValueLabelStyle);
        pointLabelText.setAlignment(Align.right, Align.right);
        // The count is read once here. After that, only the attribute responses update this label.
        pointLabelValue.setText(String.valueOf(droneAddAttributeCount));
        pointTable.add(pointLabelValue).size(Calibrate.Vx(50), Calibrate.Vy(17));

        mainTable.add(pointTable).size(Calibrate.Vx(115), Calibrate.Vy(17)).align(Align.right).colspan(2).padRight(Calibrate.Vx(5)).row();

        // ************************************ Health 1 a **********************************
        /** health lable yazısını tutan table
         * içinde önce health resmi bulunur,
         * resmin altında 2 label vardır: birisi güncel health değerini, diğeri max health değerini yazar*/
        Table healthTable = new Table();
        healthTable.setName("1_a");
        healthTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        healthTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));

        Label healthTitle = new Label("Health", propertyWindowSubTitleLableStyle);
        healthTitle.setAlignment(Align.center);
        // The title and image span two columns, so the current and max health labels can sit side
        // by side in the third row.
        healthTable.add(healthTitle).height(Calibrate.Vy(14)).align(Align.center).colspan(2);
        healthTable.row();

        Image healthImage = new Image();
        healthImage.setDrawable(res.getDrawableByID(18));
        healthTable.add(healthImage).width(Calibrate.Vx(62)).height(Calibrate.Vy(62)).align(Align.center).padTop(Calibrate.Vy(22)).colspan(2);
        healthTable.row();

        // The (int) cast truncates, so a health of 97.6 is shown as 97.
        Label currentHealthValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getCurrentHealth())), propertyHealthValueLableStyle);
        currentHealthValueLabel.setName("1_a_a");
        currentHealthValueLabel.setAlignment(Align.center);
        healthTable.add(currentHealthValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));

        // The leading " / " makes the two labels read as current / max.
        Label maxHealthValueLabel = new Label(" / " + ValueConverter.withSuffix(String.valueOf((int) droneProperties.getMaxHealth())), propertyHealthValueLableStyle);
        maxHealthValueLabel.setName("1_a_b");
        maxHealthValueLabel.setAlignment(Align.center);
        healthTable.add(maxHealthValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));

        // Four item tables 139 wide, with padRight 3 on the first three, give 4 × 139 + 3 × 3 =
        // 565. That is the width given to the attribute table.
        mainTable.add(healthTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        /** Regeneration işlemi burada oluyor.
         Anlık health, max health ve regeneration değerleri dizilerde tutuluyor; böylece attribute
         eklenince gelen cevap da bu değerleri güncelleyebiliyor. Zamanlayıcı her saniye health değerini
         regeneration kadar artırıyor, max health değerine ulaşınca duruyor ve değeri tam sayı olarak ekrana yazıyor.*/
        float[] currentRegenValue = new float[1];
        // These values live in one-element arrays because anonymous classes can capture only
        // effectively final locals. The array reference stays final, while both the timer and the
        // strength response change its element.
        currentRegenValue[0] = droneProperties.getRegen();
        float[] currentHealthValue = new float[1];
        currentHealthValue[0] = droneProperties.getCurrentHealth();
        float[] maxHealtValue = new float[1];
        maxHealtValue[0] = droneProperties.getMaxHealth();

        // The timer starts only when the drone is alive and its regen is non-zero at the moment
        // this window is built. Otherwise the health label keeps the value read from
        // droneProperties.
        if (!droneIsDead && currentRegenValue[0] != 0) {
            Timer timer = new Timer();
            // libGDX Timer.schedule(task, 0, 1) runs the task at once and then once a second until
            // cancel() is called. Timer tasks run on the application's main thread, as do the
            // postRunnable blocks that write the same arrays, so the two never run at the same
            // time. Example: current 90, max 100 and regen 4 give 94, then 98, then 102. The 102
            // is clamped to 100 and the task is cancelled.
            timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    // While droneIsDead is true, each tick does nothing. The task is still
                    // scheduled, because only reaching max health cancels it.
                    if (!droneIsDead) {
                        if (currentHealthValue[0] < maxHealtValue[0]) {
                            currentHealthValue[0] += currentRegenValue[0];

                            if (currentHealthValue[0] >= maxHealtValue[0]) {
                                currentHealthValue[0] = maxHealtValue[0];
                                this.cancel();
                            }
                            // The label is rewritten only while health is below max. Once clamped
                            // and cancelled, the label keeps showing the max value.
                            currentHealthValueLabel.setText(ValueConverter.withSuffix(String.valueOf((int) currentHealthValue[0])));
                        }
                    }
                }
            }, 0, 1);
        }

        // ************************************ Regeneration 1 b **********************************
        Table regenerationTable = new Table();
        regenerationTable.setName("1_b");
        regenerationTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        regenerationTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label regenerationTitle = new Label("Regeneration", propertyWindowSubTitleLableStyle);
        regenerationTitle.setAlignment(Align.center);
        regenerationTable.add(regenerationTitle).height(Calibrate.Vy(14)).align(Align.center);
        regenerationTable.row();

        Image regenerationImage = new Image();
        regenerationImage.setDrawable(res.getDrawableByID(19));
        regenerationTable.add(regenerationImage).width(Calibrate.Vx(62)).height(Calibrate.Vy(62)).align(Align.center).padTop(Calibrate.Vy(22));
        regenerationTable.row();

        // Regen is shown as the raw float, with no cast or suffix, unlike health.
        Label regenerationValue = new Label("" + droneProperties.getRegen(), propertyHealthValueLableStyle);
        regenerationValue.setName("1_b_a");
        regenerationValue.setAlignment(Align.center);
        regenerationTable.add(regenerationValue).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));
        regenerationTable.row();

        mainTable.add(regenerationTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        // *************************************** Power 1 c table *******************************************
        // Power tablosu
        Table powerTable = new Table();
        powerTable.setName("1_c");
        powerTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        powerTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label powerTitle = new Label("Power", propertyWindowSubTitleLableStyle);
        powerTitle.setAlignment(Align.center);
        powerTable.add(powerTitle).height(Calibrate.Vy(14)).align(Align.center);
        powerTable.row();
        Image powerImage = new Image();

        // For a tank, the power image is replaced by a block image, and no row is ended after it.
        if (isTank) {
            powerImage.setDrawable(res.getDrawableOfAtlas("tank_property_block"));
            powerTable.add(powerImage).width(Calibrate.Vx(95)).height(Calibrate.Vx(95)).align(Align.center).padTop(Calibrate.Vy(8)).padBottom(Calibrate.Vy(15));
        } else {
            powerImage.setDrawable(res.getDrawableByID(20));
            powerTable.add(powerImage).width(Calibrate.Vx(62)).height(Calibrate.Vx(62)).align(Align.center).padTop(Calibrate.Vy(22)).row();
        }
        Label powerValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getPower())), propertyPowerValueLableStyle);
        powerValueLabel.setName("1_c_a");
        powerValueLabel.setAlignment(Align.center);
        // For a tank, the power value label is still created but never added to the table, so only
        // the block image shows. The non-tank branch above already ended the image row.
        if (!isTank) {
            powerTable.add(powerValueLabel).height(Calibrate.Vy(15)).align(Align.center).padTop(Calibrate.Vy(20));
        }
        mainTable.add(powerTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padRight(Calibrate.Vx(3)).padTop(Calibrate.Vy(8));


        // ************************* Consumption 1 d table ******************************
        Table consumptionTable = new Table();
        consumptionTable.setName("1_d");
        consumptionTable.setBackground(res.getDrawableOfAtlas("property_item_bg"));
        consumptionTable.pad(Calibrate.Vy(15), Calibrate.Vx(13), Calibrate.Vy(13), Calibrate.Vx(15));
        Label consuptionTitle = new Label("Consumption", propertyWindowSubTitleLableStyle);
        consuptionTitle.setAlignment(Align.center);
        consumptionTable.add(consuptionTitle).height(Calibrate.Vy(14)).align(Align.center).colspan(2);
        consumptionTable.row();
        Image consuptionImage = new Image();

        if (isTank) {
            consuptionImage.setDrawable(res.getDrawableOfAtlas("tank_property_block"));
            consumptionTable.add(consuptionImage).width(Calibrate.Vx(95)).height(Calibrate.Vx(95)).align(Align.center).padTop(Calibrate.Vy(8)).padBottom(Calibrate.Vy(15));
        } else {
            consuptionImage.setDrawable(res.getDrawableByID(21));
            consumptionTable.add(consuptionImage).width(Calibrate.Vx(62)).height(Calibrate.Vx(62)).align(Align.center).padTop(Calibrate.Vy(22)).colspan(2).row();
        }
        Label consumptionValueLabel = new Label(ValueConverter.withSuffix(String.valueOf((int) droneProperties.getConsumption())), propertyConsumptionValueLableStyle);
        consumptionValueLabel.setName("1_d_a");
        // The value is aligned right and " pt/s" aligned left, so the two meet in the middle of
        // the two-column row.
        consumptionValueLabel.setAlignment(Align.right);
        // As with power, a tank gets neither the consumption value nor the " pt/s" label, only the
        // block image.
        if (!isTank) {
            consumptionTable.add(consumptionValueLabel).height(Calibrate.Vy(15)).align(Align.right).padTop(Calibrate.Vy(20));
        }
        Label consuptionLabel = new Label(" pt/s", propertyConsumptionValueLableStyle);
        consuptionLabel.setAlignment(Align.left);
        if (!isTank) {
            consumptionTable.add(consuptionLabel).height(Calibrate.Vy(15)).align(Align.left).padTop(Calibrate.Vy(20));
        }
        mainTable.add(consumptionTable).width(Calibrate.Vx(139)).height(Calibrate.Vy(161)).padTop(Calibrate.Vy(8)).row();

        //*********************************** attribute 2 table **************************************
        Table attributeTable = new Table();
        attributeTable.setName("2");
        attributeTable.setBackground(res.getDrawableOfAtlas("attribute_item_bg"));

        Image imgStrengthPlus = new Image();
        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        Image imgVoltagePlus = new Image();
        imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        Image imgIntelligencePlus = new Image();
        imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));

        Table strengthTable = new Table();
        strengthTable.setName("2_a");
        strengthTable.setTouchable(Touchable.enabled);

        Table voltageTable = new Table();
        voltageTable.setName("2_b");
        voltageTable.setTouchable(Touchable.enabled);

        Table intelligenceTable = new Table();
        intelligenceTable.setName("2_c");
        intelligenceTable.setTouchable(Touchable.enabled);

        strengthTable.align(Align.center);

        Label strengthLabel = new Label("Strength", attributeWindowSubTitleLableStyle);
        strengthLabel.setAlignment(Align.center);
        strengthTable.add(strengthLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();

        // The starting value comes from droneAttributes. Later values are counted locally from
        // this one.
        Label strengthValueLabel = new Label("" + droneAttributes.getStrength(), attributeWindowSubTitleLableStyle);
        strengthValueLabel.setName("2_a_a");
        strengthValueLabel.setAlignment(Align.center);
        strengthTable.add(strengthValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
        strengthTable.add(imgStrengthPlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);

        // This is a one-element array for the same capture reason. After each accepted point it is
        // incremented here, not read back from the response.
        final int[] stregthValue = new int[1];
        stregthValue[0] = droneAttributes.getStrength();

        // The listener is attached only when points are left at build time. The inner check in
        // touchDown is still needed, because all three attribute tables share
        // droneAddAttributeCount and another one may spend the last point first.
        if (droneAddAttributeCount > 0) {

            strengthTable.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (droneAddAttributeCount > 0) {
                        // The pressed image stays until touchUp swaps it back.
                        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                        // Strength sends attribute id "1", and voltage and intelligence send "2"
                        // and "3". The drone id is read from droneList at droneIndex at touch
                        // time, not at build time.
                        Factory.getInstance().addAttribute("1", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                // The UI changes only when checkStatus accepts the status code. A
                                // rejected response leaves the counter, the arrays and all labels
                                // as they were.
                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This writes the shared arrays, not only the labels,
                                            // so the running timer counts toward the new max
                                            // health from its next tick.
                                            currentHealthValue[0] = response.getData().getCharacteristic().getCurrentHealth();
                                            maxHealtValue[0] = response.getData().getCharacteristic().getMaxHealth();
                                            String currentHealthValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getCurrentHealth()));
                                            String maxHealthValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getMaxHealth()));
                                            float regenValue = response.getData().getCharacteristic().getRegen();

                                            currentHealthValueLabel.setText(currentHealthValue);
                                            maxHealthValueLabel.setText(" / " + maxHealthValue);
                                            // Regen is written from the response as a float, the
                                            // same as when the label was first built.
                                            regenerationValue.setText("" + regenValue);

                                            // The point counter drops only after an accepted
                                            // response, not on touch. So it counts accepted
                                            // requests, not taps.
                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            // This keeps the drone's entry in droneList equal to
                                            // the field that the listeners check.
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            stregthValue[0]++;
                                            strengthValueLabel.setText("" + stregthValue[0]);
                                            pointLabelValue.setText(String.valueOf(droneAddAttributeCount));

                                            // The regen value is stored last. The timer cannot run
                                            // between these writes, because this runnable and the
                                            // timer share the main thread.
                                            currentRegenValue[0] = regenValue;

                                        }
                                    });

                                }

                            }

                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                        disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                    }
                    // ClickListener.touchDown returns true for an accepted button. scene2d
                    // delivers touchUp only after that, and touchUp is what restores the button
                    // image.
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // touchUp puts back the normal plus image, unless the points are used up.
                    if (droneAddAttributeCount == 0) {
                        disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        //TODO when attribute count is 0 then throw an error sign user that
                    } else {
                        imgStrengthPlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                    }
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        } else {

            // With no points at build time, no listener is attached and the plus buttons are
            // disabled straight away.
            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
        }

        attributeTable.add(strengthTable).size(Calibrate.Vx(139), Calibrate.Vy(80)).padRight(Calibrate.Vx(2)).padLeft(Calibrate.Vx(5));

        /** ***tank*** tank ise voltage tablosunun yerine tank kutusu eklenir. */
        if (isTank) {
            Image blockImage = new Image();
            blockImage.setDrawable(res.getDrawableOfAtlas("tank_attribute_block"));
            voltageTable.add(blockImage).size(Calibrate.Vx(117), Calibrate.Vy(61)).align(Align.center);
        } else {
            voltageTable.align(Align.center);
            Label voltageLabel = new Label("Voltage", attributeWindowSubTitleLableStyle);
            voltageLabel.setAlignment(Align.center);
            voltageTable.add(voltageLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();
            Label voltageValueLabel = new Label("" + droneAttributes.getVoltage(), attributeWindowSubTitleLableStyle);
            voltageValueLabel.setName("2_b_a");
            voltageValueLabel.setAlignment(Align.center);
            voltageTable.add(voltageValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
            voltageTable.add(imgVoltagePlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);
            // strength ile aynı işlem voltage için de yapılır

            final int[] voltageValue = new int[1];
            voltageValue[0] = droneAttributes.getVoltage();

            if (droneAddAttributeCount > 0) {

                voltageTable.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (droneAddAttributeCount > 0) {
                            imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                            Factory.getInstance().addAttribute("2", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A voltage point is answered with a new power value,
                                            // so this listener writes powerValueLabel in the power
                                            // table.
                                            String powerValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getPower()));
                                            powerValueLabel.setText(powerValue);

                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            voltageValue[0]++;



                                            voltageValueLabel.setText("" + voltageValue[0]);
                                            pointLabelValue.setText(ValueConverter.withSuffix(String.valueOf(droneAddAttributeCount)));
                                        }
                                    });

                                }

                            }


                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                        if (droneAddAttributeCount == 0) {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                            //TODO when attribute count is 0 then throw an error sign user that
                        } else {
                            imgVoltagePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            } else {

                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
            }
        }

        // The voltage slot is added at the same size for a tank and a non-tank drone, so the row
        // keeps its layout.
        attributeTable.add(voltageTable).size(Calibrate.Vx(284), Calibrate.Vy(80)).padRight(Calibrate.Vx(2));

        if (isTank) {
            Image blockImage = new Image();
            blockImage.setDrawable(res.getDrawableOfAtlas("tank_attribute_block"));
            intelligenceTable.add(blockImage).size(Calibrate.Vx(117), Calibrate.Vy(61)).align(Align.center);
        } else {
            intelligenceTable.align(Align.center);
            Label intelligenceLabel = new Label("Intelligence", attributeWindowSubTitleLableStyle);
            intelligenceLabel.setAlignment(Align.center);
            intelligenceTable.add(intelligenceLabel).height(Calibrate.Vy(15)).padTop(Calibrate.Vy(21)).align(Align.center).colspan(2).row();
            Label intelligenceValueLabel = new Label("" + droneAttributes.getIntelligence(), attributeWindowSubTitleLableStyle);
            intelligenceValueLabel.setName("2_c_a");
            intelligenceValueLabel.setAlignment(Align.center);
            intelligenceTable.add(intelligenceValueLabel).size(Calibrate.Vy(20)).pad(Calibrate.Vy(15), Calibrate.Vx(6), Calibrate.Vy(16), Calibrate.Vx(0)).align(Align.center);
            intelligenceTable.add(imgIntelligencePlus).size(Calibrate.Vx(22), Calibrate.Vx(22)).padTop(Calibrate.Vy(15)).padRight(Calibrate.Vx(6)).padLeft(Calibrate.Vx(6)).padBottom(Calibrate.Vy(16)).align(Align.center);

            final int[] intelligenceValue = new int[1];
            intelligenceValue[0] = droneAttributes.getIntelligence();

            if (droneAddAttributeCount > 0) {

                intelligenceTable.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (droneAddAttributeCount > 0) {
                            imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn2"));
                            Factory.getInstance().addAttribute("3", "" + droneList.get(droneIndex).getID(), new Net.HttpResponseListener() {
                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                                final ResponseObject<DroneModel> response = ParserManager.addAttribute(httpResponse.getResultAsString());
                                int statusCode = response.getStatusCode();

                                if (CheckResponse.checkStatus(statusCode, stage)) {
                                    // arayüz güncellemesi render thread inde yapılır
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An intelligence point is answered with a new
                                            // consumption speed, shown in consumptionValueLabel in
                                            // the consumption table.
                                            String consumptionValue = ValueConverter.withSuffix(String.valueOf((int) response.getData().getCharacteristic().getConsumtionSpeed()));
                                            consumptionValueLabel.setText(consumptionValue);

                                            droneAddAttributeCount--; // drone un ekstra attribute değerini 1 azaltır
                                            droneList.get(droneIndex).setAddAttributeCount(droneAddAttributeCount); // listedeki drone un değeri de güncellenir
                                            if (droneAddAttributeCount == 0) {
                                                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                                            }
                                            intelligenceValue[0]++;



                                            intelligenceValueLabel.setText("" + intelligenceValue[0]);
                                            pointLabelValue.setText(ValueConverter.withSuffix(String.valueOf(droneAddAttributeCount)));
                                        }
                                    });

                                }

                            }


                            @Override
                            public void failed(Throwable t) {
                                // error function
                                TestUtils.failed(t);
                            }

                            @Override
                            public void cancelled() {
                                // cancelled function
                                TestUtils.cancelled();
                            }

                        }, stage);
                    } else {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                        if (droneAddAttributeCount == 0) {
                            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
                            //TODO when attribute count is 0 then throw an error sign user that
                        } else {
                            imgIntelligencePlus.setDrawable(res.getDrawableOfAtlas("attribute_plus_btn1"));
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            } else {

                disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
            }
        }

        attributeTable.add(intelligenceTable).size(Calibrate.Vx(139), Calibrate.Vy(80)).padRight(Calibrate.Vx(5));

        // This repeats the disable step for a count of zero or below, after all three tables
        // exist. That includes the starting value of -1.
        if ( droneAddAttributeCount <= 0) {
            disableAllAttrPlusBtn(strengthTable, voltageTable, intelligenceTable, imgStrengthPlus, imgVoltagePlus, imgIntelligencePlus);
        }

        // The attribute row spans all four columns under the property tables.
        mainTable.add(attributeTable).size(Calibrate.Vx(565), Calibrate.Vy(90)).padTop(Calibrate.Vy(5)).colspan(4);
        mainTable.pad(Calibrate.Vy(12), Calibrate.Vx(12), Calibrate.Vy(12), Calibrate.Vx(12));
    }
}
