/*
 * Holds one home banner's title and description as strings set once in the constructor and read
 * back through two getters.
 */
package lantevik.online.ringtone.item;

import java.io.Serializable;

/**
 * One home banner: its title and description.
 */
public class ItemBanner implements Serializable {

    private final String title, info;

    public ItemBanner(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
