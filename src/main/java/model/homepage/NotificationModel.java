/*
 * Holds one notification: title and content text, a numeric id, a feedback id, the owning user's
 * id, a sent flag and a creation date. The single seven-argument constructor sets every field, and
 * setters can replace any of them afterwards, so instances stay mutable.
 */
package model.homepage;

public class NotificationModel {

    /**
     * Arguments map one-to-one onto the fields in the order listed, and none is checked, so null
     * strings are stored as given.
     */
    public NotificationModel(String content, int feedBackID, int id, boolean isSent, String title, String userId, String creationDate) {
        this.Content = content;
        this.FeedBackID = feedBackID;
        this.Id = id;
        this.isSent = isSent;
        this.Title = title;
        this.UserId = userId;
        this.CreationDate = creationDate;

    }

    private String Content;
    private int FeedBackID;
    private int Id;
    private boolean isSent;
    private String Title;
    private String UserId;
    /**
     * Kept as a plain string with no parsing or format check.
     */
    private String CreationDate;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public int getFeedBackID() {
        return FeedBackID;
    }

    public void setFeedBackID(int feedBackID) {
        this.FeedBackID = feedBackID;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public boolean isSent() {
        return isSent;
    }

    /**
     * The setter is named setIsSent, while the matching getter is isSent().
     */
    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }
}
