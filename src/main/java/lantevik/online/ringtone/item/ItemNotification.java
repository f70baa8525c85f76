package lantevik.online.ringtone.item;

import java.io.Serializable;

/**
 * One notification: its title, note and date.
 */
public class ItemNotification implements Serializable {

    private final String title, note, date;

    public ItemNotification(String title, String note, String date) {
        this.title = title;
        this.note = note;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }
}
