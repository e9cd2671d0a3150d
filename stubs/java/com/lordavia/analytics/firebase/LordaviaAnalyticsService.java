package com.lordavia.analytics.firebase;

import android.content.Context;

/**
 * Stand-in for the analytics service, which can't be had here: it keeps the user's channel and
 * region and sends nothing.
 */
public class LordaviaAnalyticsService {
    private static LordaviaAnalyticsService instance;

    private String userChannel;
    private String userRegion;

    public static void initialize(Context context) {
        instance = new LordaviaAnalyticsService();
    }

    public static LordaviaAnalyticsService getInstance() {
        return instance;
    }

    public void setUserChannel(String channel) {
        userChannel = channel;
    }

    public void setUserRegion(String region) {
        userRegion = region;
    }
}
