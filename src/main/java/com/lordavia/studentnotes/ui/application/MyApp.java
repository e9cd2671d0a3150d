/*
 * Application class that sets up app-wide services once per process in onCreate: crash reporting,
 * the rating and channel manager, ads, analytics, the image loader and activity lifecycle
 * statistics. RateManager must get its channel before anything reads channel or region from it,
 * because both values are then passed to the ad manager and to analytics. Crash reporting starts
 * before the rest of the setup, so failures in the later steps can be reported. init() does
 * nothing.
 */
package com.lordavia.studentnotes.ui.application;

import android.content.Context;

import com.lordavia.ad.AdInitListener;
import com.lordavia.ad.AdManager;
import com.lordavia.analytics.firebase.LordaviaAnalyticsService;
import com.lordavia.core.BaseApplication;
import com.lordavia.core.manager.RateManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.stat.StatService;

import org.acra.ACRA;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.ConfigurationBuilder;

public class MyApp  extends BaseApplication {
    /**
     * 启用ACRA 统计用户错误
     */
    private void initAcra() {
        // Builds the crash-report configuration; if build() throws a configuration exception,
        // ACRA.init is skipped, the stack trace is printed and the app runs on without crash
        // reporting.
        final ConfigurationBuilder builder = new ConfigurationBuilder(this);
        builder.setMailTo("crash@notes.example");
        try {
            ACRA.init(this, builder.build());
        } catch (ACRAConfigurationException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // 必须调用这个函数设定渠道
        RateManager.init("xiao_mi_free");

        initAcra();// 收集错误

        // A disabled rate manager switches the base application off through setEnabled(false), but
        // the rest of onCreate still runs.
        if (!RateManager.getInstance().isEnabled()) {
            setEnabled(false);
        }

        // Channel and region can only be read here, after RateManager.init, and the same values
        // feed both ad setup and analytics.
        String channel = RateManager.getInstance().getChannel();
        String region = RateManager.getInstance().getRegion();
        AdManager.init(this, "config.json", channel, new AdInitListener());

        LordaviaAnalyticsService.initialize(this);
        LordaviaAnalyticsService.getInstance().setUserChannel(channel);
        LordaviaAnalyticsService.getInstance().setUserRegion(region);

        initImageLoader(getApplicationContext());
        StatService.registerActivityLifecycleCallbacks(this);

    }

    /**
     * 图片加载配置
     */
    private void initImageLoader(Context ctx) {
        // Settings for list thumbnails: thread priority 3, one cached size per image in memory,
        // MD5-hashed disk file names, and last-in-first-out order so the newest request loads
        // first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ctx);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(52428800); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Must run before any displayImage call, such as the one in NotesListItemLayout.bind.
        ImageLoader.getInstance().init(config.build());
    }

    // 无需额外初始化
    @Override
    public void init() {}
}
