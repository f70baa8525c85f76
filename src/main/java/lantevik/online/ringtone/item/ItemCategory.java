package lantevik.online.ringtone.item;

/**
 * One ringtone category.
 */
public class ItemCategory {
}
