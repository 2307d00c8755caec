/*
 * Stand-in for an ad SDK's key hook (com.hap.KdUtil) that is not rebuilt here: it takes no key,
 * so every key reaches the activity.
 */
package com.hap;

import android.app.Activity;
import android.view.KeyEvent;

public final class KdUtil {
    private KdUtil() {
    }

    /** True when the SDK consumed the key; the stand-in never does. */
    public static boolean myKeyDown(int keyCode, KeyEvent event, Activity activity) {
        return false;
    }

    /** Releases the SDK when the activity ends. */
    public static void myDestroy() {
    }
}
