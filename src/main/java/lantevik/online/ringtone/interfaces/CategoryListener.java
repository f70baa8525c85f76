/*
 * Start and end callbacks whose onEnd delivers a list of ItemCategory along with the success,
 * verify-status and message strings.
 */
package lantevik.online.ringtone.interfaces;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemCategory;

public interface CategoryListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCategory> arrayListCategory);
}
