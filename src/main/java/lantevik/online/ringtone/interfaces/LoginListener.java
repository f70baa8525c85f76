/*
 * Start and end callbacks; onEnd carries a success string and the user's id, name, email, phone,
 * image and about fields.
 */
package lantevik.online.ringtone.interfaces;

public interface LoginListener {
    void onStart();
    void onEnd(String success, String s, String userId, String name, String email, String phone, String image, String about);
}
