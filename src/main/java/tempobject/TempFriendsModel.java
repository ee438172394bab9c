package tempobject;

import java.util.List;

import model.userfriend.LocalUserFriendModel;

public class TempFriendsModel {
    /**
     * Static, so HomePage can hand the friend list to the screens built later. It is null until
     * set, and the setter keeps the caller's list without copying it.
     */
    private static List<LocalUserFriendModel> userFriendModelList;

    public static List<LocalUserFriendModel> getUserFriendModelList() {
        return userFriendModelList;
    }

    public static void setUserFriendModelList(List<LocalUserFriendModel> userFriendModelList) {
        TempFriendsModel.userFriendModelList = userFriendModelList;
    }
}
