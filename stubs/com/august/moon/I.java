/*
 * Stand-in for an ad and promotion SDK (com.august.moon.I) that is not rebuilt here: its start
 * calls do nothing.
 */
package com.august.moon;

import android.content.Context;

public final class I {
    private I() {
    }

    /** Starts the SDK with the app key. */
    public static void s(Context context, String appKey) {
    }

    /** Sets the SDK's timing. */
    public static void ti(Context context, int first, int second) {
    }
}
