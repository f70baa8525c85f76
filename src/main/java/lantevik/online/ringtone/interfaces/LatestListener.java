/*
 * Start and end callbacks whose onEnd delivers a list of ItemRingtone with the success,
 * verify-status and message strings.
 */
package lantevik.online.ringtone.interfaces;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemRingtone;

public interface LatestListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemRingtone> arrayListRingtone);
}
