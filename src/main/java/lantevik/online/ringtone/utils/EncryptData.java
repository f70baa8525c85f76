/*
 * Holds a symmetric key kept in a Scytale Store under one fixed alias, and uses it to encrypt and
 * decrypt strings.
 */
package lantevik.online.ringtone.utils;

import android.content.Context;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import javax.crypto.SecretKey;

public class EncryptData {

    private final SecretKey key;

    /**
     * Generates the key on first use and loads the same key afterwards, so text encrypted earlier
     * can still be decrypted.
     */
    public EncryptData(Context context) {
        Store store = new Store(context);
        if (!store.hasKey("onlineenc")) {
            key = store.generateSymmetricKey("onlineenc", null);
        } else {
            key = store.getSymmetricKey("onlineenc", null);
        }
    }

    public String encrypt(String rawString){
        try {
            Crypto crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
            return crypto.encrypt(rawString, key);
        } catch (Exception e) {
            // On failure the literal text null is encrypted instead, and decrypt later returns
            // that as null.
            return new Crypto(Options.TRANSFORMATION_SYMMETRIC).encrypt("null", key);
        }
    }

    public String decrypt(String encString){
        try {
            Crypto crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
            return crypto.decrypt(encString, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }
}
