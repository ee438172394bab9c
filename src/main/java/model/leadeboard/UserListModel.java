/*
 * A CurrentUserModel subtype that adds nothing; its constructor passes all five arguments through
 * unchanged.
 */
package model.leadeboard;

public class UserListModel extends CurrentUserModel {
    public UserListModel(int position, String userID, String name, int UserScore, String userImage) {
        super(position, userID, name, UserScore, userImage);
    }
}
