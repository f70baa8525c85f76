/*
 * Start and end callbacks whose onEnd hands over three lists at once: banners, latest ringtones
 * and popular ringtones, plus a success string.
 */
package lantevik.online.ringtone.interfaces;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemBanner;
import lantevik.online.ringtone.item.ItemRingtone;

public interface HomeListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemBanner> arrayListBanner, ArrayList<ItemRingtone> arrayListLatest, ArrayList<ItemRingtone> arrayListPopular);
}
