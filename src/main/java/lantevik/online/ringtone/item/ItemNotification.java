package lantevik.online.ringtone.item;

/**
 * One notification.
 */
public class ItemNotification {
}
