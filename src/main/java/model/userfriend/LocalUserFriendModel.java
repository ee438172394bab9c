/*
 * Pairs a ServerUserFriendModel with a String key and a level ID. The constructor sets all three
 * once and there are no setters.
 */
package model.userfriend;

public class LocalUserFriendModel {

    private String key_1;
    private int levelID;
    private ServerUserFriendModel userFriendModel;

    public LocalUserFriendModel(String key_1, int levelID, ServerUserFriendModel userFriendModel) {
        this.key_1 = key_1;
        this.levelID = levelID;
        this.userFriendModel = userFriendModel;
    }

    public String getKey_1() {
        return key_1;
    }

    public int getLevelID() {
        return levelID;
    }

    public ServerUserFriendModel getUserFriendModel() {
        return userFriendModel;
    }
}
