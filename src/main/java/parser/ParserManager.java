/*
 * Turns JSON response text into the app's model objects with one shared Gson instance. Nearly
 * every method follows the same pattern: it builds an empty default of the target type, replaces
 * it with Gson's result, and on any exception prints the stack trace and keeps the default, so a
 * Gson failure does not reach the caller. Generic targets are described with anonymous TypeToken
 * subclasses, so Gson keeps the element type of lists. Gson returns null for null or empty input.
 * That null replaces the default everywhere except getStage and getStatusCode, which check for it
 * first.
 */
package parser;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import model.FBResponseObject;
import model.ResourceModel;
import model.ResponseObject;
import model.droneeditor.AddDroneResponseObject;
import model.droneeditor.DroneEditorResponseObject;
import model.droneeditor.DroneModel;
import model.droneeditor.DroneSkillLevelModel;
import model.droneeditor.SkillListModel;
import model.homepage.GetCollectBonusResponseObject;
import model.homepage.NotificationModel;
import model.inventory.InventoryModel;
import model.leadeboard.TornamentListModel;
import model.level.PlanetLevelModel;
import model.level.PlanetModel;
import model.level.PlanetResponseObject;
import model.shop.ShopModel;
import model.shop.WalletModel;
import model.userfriend.ServerUserFriendModel;

public class ParserManager {

    /**
     * One instance serves every method, including the non-static parsUserInventoryItems.
     */
    private static Gson gson = new Gson();

    /**
     * Parses json into whatever type describes, for callers that build their own Type, for example
     * with TypeToken. T plays no part in choosing the type; the result's shape comes only from
     * type. The result is cast to ResponseObject inside the try, so a type that is not a
     * ResponseObject ends in the catch and the empty default comes back. Unlike the Class
     * overload, this one logs the raw json under the tag JSON after parsing, whether or not
     * parsing worked.
     */
    public static <T> ResponseObject parsObject(String json, Type type) {

        ResponseObject<T> data = new ResponseObject<>();

        try {

            data = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Gdx.app.log("JSON", json);

        return data;

    }

    /**
     * Works like the Type overload but takes a plain class, so generic fields are filled with
     * Gson's plain maps and lists instead of model objects. This overload does not log. The cast
     * sits inside the try, so a class that is not a ResponseObject yields the empty default.
     */
    public static ResponseObject parsObject(String json, Class<?> clazz) {

        ResponseObject data = new ResponseObject<>();

        try {

            data = (ResponseObject) gson.fromJson(json, clazz);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    public static TornamentListModel getLeaderBoardData(String jsonStr) {

        try {
            new String(jsonStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        TornamentListModel data = new TornamentListModel();

        try {
            // The TypeToken names a plain class, so this parse behaves the same as passing
            // TornamentListModel.class. The object built above is returned only when Gson throws;
            // empty input returns null.
            data = gson.fromJson(jsonStr, new TypeToken<TornamentListModel>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static ResponseObject<List<NotificationModel>> getNotifications(String jsonStr) {

        ResponseObject<List<NotificationModel>> notificationList = new ResponseObject<>();

        try {

            // The anonymous TypeToken subclass keeps the full type
            // ResponseObject<List<NotificationModel>> with its type arguments. Because of that,
            // each list element is built as a NotificationModel rather than a plain map, and the
            // methods below rely on the same technique.
            notificationList = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<NotificationModel>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationList;

    }

    public static ResponseObject<List<ServerUserFriendModel>> getUserFriends(String jsonStr) {

        ResponseObject<List<ServerUserFriendModel>> userFriendList = new ResponseObject<>();

        try {

            // Each element is a ServerUserFriendModel, so only JSON keys matching its field names
            // reach it, and Gson drops any other keys.
            userFriendList = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<ServerUserFriendModel>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userFriendList;

    }

    public static GetCollectBonusResponseObject getCollectBonus(String jsonStr) {
        GetCollectBonusResponseObject data = new GetCollectBonusResponseObject();
        try {
            data = gson.fromJson(jsonStr, new TypeToken<GetCollectBonusResponseObject>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * This only parses jsonStr into an FBResponseObject; no expiry check happens in this method.
     */
    public static FBResponseObject checkFBTokenExpired(String jsonStr) {
        FBResponseObject fbResponseObject = new FBResponseObject();
        try{
            fbResponseObject = gson.fromJson(jsonStr, new TypeToken<FBResponseObject>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return  fbResponseObject;

    }

    public static PlanetResponseObject<List<PlanetModel>> getPlanets(String jsonStr) {

        PlanetResponseObject<List<PlanetModel>> planetList = new PlanetResponseObject<>();

        try {

            // Planet lists are wrapped in PlanetResponseObject instead of ResponseObject, and the
            // TypeToken carries the PlanetModel element type.
            planetList = gson.fromJson(jsonStr, new TypeToken<PlanetResponseObject<List<PlanetModel>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return planetList;

    }

    public static PlanetResponseObject<List<PlanetLevelModel>> getPlanetLevels(String jsonStr) {

        PlanetResponseObject<List<PlanetLevelModel>> planetLevels = new PlanetResponseObject<>();

        try {

            planetLevels = gson.fromJson(jsonStr, new TypeToken<PlanetResponseObject<List<PlanetLevelModel>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return planetLevels;

    }

    /*Drone Objects*/

    public static DroneEditorResponseObject<List<DroneModel>> getAllDrones(String jsonStr) {

        // Drone lists are wrapped in DroneEditorResponseObject. The empty default is returned only
        // if Gson throws.
        DroneEditorResponseObject<List<DroneModel>> droneList = new DroneEditorResponseObject<>();

        try {

            droneList = gson.fromJson(jsonStr, new TypeToken<DroneEditorResponseObject<List<DroneModel>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return droneList;

    }

    public static ResponseObject<List<SkillListModel>> getAllSkillList(String jsonStr) {

        ResponseObject<List<SkillListModel>> allSkillList = new ResponseObject<>();

        try {

            allSkillList = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<SkillListModel>>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allSkillList;

    }

    public static ResponseObject<List<DroneSkillLevelModel>> getSkillLevels(String jsonStr) {

        ResponseObject<List<DroneSkillLevelModel>> skillLevels = new ResponseObject<>();

        try {

            skillLevels = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<DroneSkillLevelModel>>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return skillLevels;

    }

    public static int getStage(String jsonStr) {
        PlanetResponseObject stage = new PlanetResponseObject<>();

        try {

            // The raw PlanetResponseObject type means any generic payload stays as Gson's plain
            // maps; only the stage is read from the result.
            PlanetResponseObject parsed = gson.fromJson(jsonStr, new TypeToken<PlanetResponseObject>() {
            }.getType());
            // Example: for jsonStr "" Gson returns null, so the default object is kept and its
            // getStage result is returned. This method therefore always has an object to call
            // getStage on, unlike getPlanets, which would return null for the same input.
            if (parsed != null) {
                stage = parsed;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stage.getStage();
    }

    public static int getStatusCode(String jsonStr) {
        ResponseObject statusCode = new ResponseObject<>();

        try {

            // As in getStage, the raw type leaves the payload untyped because only the status code
            // is needed.
            ResponseObject parsed = gson.fromJson(jsonStr, new TypeToken<ResponseObject>() {
            }.getType());
            // The null check keeps the default for null or empty input, so getStatusCode is never
            // called on null here.
            if (parsed != null) {
                statusCode = parsed;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusCode.getStatusCode();
    }

    public static ResponseObject<DroneModel> addAttribute(String jsonStr) {
        ResponseObject<DroneModel> data = new ResponseObject<>();

        try {
            // Parses the same shape as droneItemUseSell: a single DroneModel inside a
            // ResponseObject.
            data = gson.fromJson(jsonStr, new TypeToken<ResponseObject<DroneModel>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static AddDroneResponseObject<DroneModel> addDrone(String jsonStr) {
        AddDroneResponseObject<DroneModel> data = new AddDroneResponseObject<>();

        try {
            // Uses the AddDroneResponseObject wrapper instead of ResponseObject, with one
            // DroneModel as its payload.
            data = gson.fromJson(jsonStr, new TypeToken<AddDroneResponseObject<DroneModel>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    public static ResponseObject<DroneModel> droneItemUseSell(String jsonStr) {
        ResponseObject<DroneModel> droneModel = new ResponseObject<>();

        try {
            droneModel = gson.fromJson(jsonStr, new TypeToken<ResponseObject<DroneModel>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return droneModel;

    }

    public static ResponseObject<List<DroneModel>> droneItemMove(String jsonStr) {
        ResponseObject<List<DroneModel>> droneList = new ResponseObject<>();

        try {
            // A list of DroneModel in a plain ResponseObject, unlike getAllDrones, which uses
            // DroneEditorResponseObject.
            droneList = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<DroneModel>>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return droneList;

    }

    //SHOP LIST
    public static ResponseObject<List<ShopModel>> getAllShopsItems(String jsonStr) {

        ResponseObject<List<ShopModel>> shopItemModelList = new ResponseObject<>();

        try {

            // Each shop entry becomes a ShopModel; the default is returned if Gson throws.
            shopItemModelList = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<ShopModel>>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopItemModelList;

    }

    public static WalletModel getWallet(String jsonStr) {
        WalletModel wallet = new WalletModel();

        try {

            // Gold and Gem are String fields, so a JSON number or string under those keys is read
            // as text. Gson drops any keys other than Gold, Gem and additionalProperties instead
            // of putting them into the map.
            wallet = gson.fromJson(jsonStr, new TypeToken<WalletModel>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallet;

    }


    //INVENTORY
    //MY ITEM
    public ResponseObject<List<InventoryModel>> parsUserInventoryItems(String jsonStr) {

        // This is the only instance method, so callers need a ParserManager object even though the
        // method uses no instance state.
        ResponseObject<List<InventoryModel>> inventoryModel = new ResponseObject<>();

        try {

            inventoryModel = gson.fromJson(jsonStr, new TypeToken<ResponseObject<List<InventoryModel>>>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inventoryModel;

    }

    //RESOURCE PARSER
    public static ResourceModel parsResourceModel(String jsonStr) {

        ResourceModel resourceModel = new ResourceModel();

        try {

            // ResourceModel is parsed directly, with no ResponseObject wrapper around it.
            resourceModel = gson.fromJson(jsonStr, new TypeToken<ResourceModel>(){}.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceModel;

    }

}
