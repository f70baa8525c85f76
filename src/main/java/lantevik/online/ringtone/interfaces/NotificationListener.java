/*
 * Start and end callbacks; onEnd delivers a list of ItemNotification with a success string.
 */
package lantevik.online.ringtone.interfaces;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemNotification;

public interface NotificationListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemNotification> arrayListNotification);
}
