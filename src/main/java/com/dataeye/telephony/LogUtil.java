/*
 * Sends a text to Android's debug log under one shared tag.
 */
package com.dataeye.telephony;

import android.util.Log;

class LogUtil {
    public static final String TAG = "DataEye";

    public static void log(String text) {
        Log.d(TAG, text);
    }
}
