/*
 * Single click callback carrying an int ad type and a backup URL string.
 */
package lantevik.online.ringtone.interfaces;

public interface InterAdListener {
    void onClick(int adsType, String adBackupUrl);
}
