/*
 * Start and end callbacks that report only the success, verify-status and message strings, the
 * same shape as the about callbacks.
 */
package lantevik.online.ringtone.interfaces;

public interface SuccessListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message);
}
