/*
 * Serializable value object for one ringtone, built from server or database fields. Identity and
 * counter fields are fixed at construction. Rating, favourite, user message and expand state can
 * change afterwards through setters. Ids and counts all stay strings, so callers parse them
 * wherever they need numbers.
 */
package lantevik.online.ringtone.item;

import java.io.Serializable;

public class ItemRingtone implements Serializable {

    /**
     * Fixed after construction; items rebuilt from the recent table always get "1" for active and
     * status.
     */
    private final String id, title, ringtone_url, userID, catID, categoryName, totalViews, active, status, totalDownload;
    /**
     * userMessage and userRating start as empty strings, not null, so they can be read before any
     * setter runs.
     */
    private String totalRate, averageRating, userMessage, userRating;
    /**
     * These are boxed Booleans, so the setters accept null and the getters would then return null;
     * unboxing that null into a boolean throws a NullPointerException.
     */
    private Boolean expandable, isFavourite;

    public ItemRingtone(String id, String title, String ringtone_url, String userID, String catID, String categoryName, String totalRate, String averageRating,
                        String totalViews, String totalDownload, boolean isFavourite, String active, String status){
        this.userRating = "";
        this.userMessage = "";
        this.id = id;
        this.title = title;
        this.ringtone_url = ringtone_url;
        this.userID = userID;
        this.catID = catID;
        this.categoryName = categoryName;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
        this.totalDownload = totalDownload;
        this.totalViews = totalViews;
        this.isFavourite = isFavourite;
        this.active = active;
        this.status = status;
        // Every new item starts collapsed.
        this.expandable = false;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRingtoneURL() {
        return ringtone_url;
    }

    public String getUserID() {
        return userID;
    }

    public String getCatID() {
        return catID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getActive() {
        return active;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalDownload() { return totalDownload; }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * DBHelper stores String.valueOf this value, so a null favourite is saved as the text null.
     */
    public Boolean IsFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public Boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(Boolean expandable) {
        this.expandable = expandable;
    }
}
