/*
 * A process-wide holder that init creates from a channel string. getInstance returns null until
 * init has run, and a later init replaces the instance. Every permission check comes down to
 * whether that channel is null or empty.
 */
package com.lordavia.core.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Holds the distribution channel the app was built for, and what it allows: rating and comments
 * are enabled for a known channel, and a build without one is restricted.
 */
public class RateManager {
    private static RateManager instance;

    private final String channel;

    private RateManager(String channel) {
        this.channel = channel;
    }

    public static void init(String channel) {
        instance = new RateManager(channel);
    }

    public static RateManager getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The device's country, for example "US".
     */
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public boolean isEnabled() {
        // TextUtils.isEmpty treats null and "" alike, so a null channel also makes the build
        // restricted and turns rating and comments off.
        return !TextUtils.isEmpty(channel);
    }

    public boolean isRestricted() {
        return !isEnabled();
    }

    public boolean isRateEnabled() {
        return isEnabled();
    }

    public boolean isCommentEnabled() {
        return isEnabled();
    }

    /**
     * Opens the store page of the given package.
     */
    public void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
