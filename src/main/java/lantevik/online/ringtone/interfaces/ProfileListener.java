/*
 * Shaped like the login callbacks, except that onEnd also carries an address between image and
 * about.
 */
package lantevik.online.ringtone.interfaces;

public interface ProfileListener {
    void onStart();
    void onEnd(String success, String s, String userId, String name, String email, String phone, String image, String address, String about);
}
