package com.lordavia.ad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's SDK, which can't be had here: it shows no ads.
 */
public class AdManager {
    public static void init(Context context, String config, String channel, AdInitListener listener) {
        Log.d("AdManager", "ads off: " + config + " for channel " + channel);
    }
}
