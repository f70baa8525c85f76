/*
 * Two-step callback: onStart when work begins, then onEnd with the success, verify-status and
 * message strings.
 */
package lantevik.online.ringtone.interfaces;

public interface AboutListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message);
}
