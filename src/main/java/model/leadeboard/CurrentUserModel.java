/*
 * Holds one leaderboard entry: rank position, user id, display name, score and image string. The
 * constructor sets all five and no setters exist, so callers can only read them afterwards.
 * UserListModel reuses this class unchanged for the other rows.
 */
package model.leadeboard;

public class CurrentUserModel {
    private int Position;
    private String UserID;
    private String Name;
    private int UserScore;
    private String UserImage;

    public CurrentUserModel(int position, String userID, String name, int userScore, String userImage) {
        Position = position;
        UserID = userID;
        Name = name;
        UserScore = userScore;
        UserImage = userImage;
    }

    public int getPosition() {
        return Position;
    }

    public String getUserID() {
        return UserID;
    }

    public String getName() {
        return Name;
    }

    public int getUserScore() {
        return UserScore;
    }

    public String getUserImage() {
        return UserImage;
    }
}
