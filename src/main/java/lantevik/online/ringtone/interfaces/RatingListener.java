/*
 * Start and end callbacks; onEnd adds an int rating to the success, verify-status and message
 * strings.
 */
package lantevik.online.ringtone.interfaces;

public interface RatingListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String msg, int rating);
}
