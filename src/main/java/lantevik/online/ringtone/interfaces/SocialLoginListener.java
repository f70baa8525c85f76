/*
 * Start and end callbacks for a user result; onEnd passes image before phone, the reverse of the
 * login callback's order.
 */
package lantevik.online.ringtone.interfaces;

public interface SocialLoginListener {
    void onStart();
    void onEnd(String success, String s, String userId, String name, String email, String image, String phone);
}
