package lantevik.online.ringtone.item;

import java.io.Serializable;

/**
 * One ringtone category.
 */
public class ItemCategory implements Serializable {

    private final String id, name;

    public ItemCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
