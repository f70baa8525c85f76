package androidx.nemosofts.lk.utils;

import android.content.Context;

/**
 * Stand-in for the nemosofts library's Encrypted, which no registry serves: DBHelper only
 * constructs it.
 */
public class Encrypted {

    public Encrypted(Context context) {
    }
}
