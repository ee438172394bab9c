/*
 * Holds one entry of the list parsed by ParserManager.getUserFriends: a user ID, an image string,
 * a planet level ID and a score, with no setters. Gson fills these fields by their exact names
 * even though there is no no-argument constructor.
 */
package model.userfriend;

public class ServerUserFriendModel {

    private String UserID;
    private String UserImage;
    private int PlanetLevelID;
    private int Score;

    public ServerUserFriendModel(String userID, String userImage, int planetLevelID, int score) {
        UserID = userID;
        UserImage = userImage;
        PlanetLevelID = planetLevelID;
        Score = score;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserImage() {
        return UserImage;
    }

    public int getPlanetLevelID() {
        return PlanetLevelID;
    }

    public int getScore() {
        return Score;
    }
}
