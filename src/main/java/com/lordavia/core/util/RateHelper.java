/*
 * Keeps rating state in the private "rate" preferences: an is_commented flag and a start-up count.
 * It also shows a dialog that sends the user to the market. showRateDialogIfNeeded checks the
 * weakly held activity and the static isDialogShowing flag before calling showRateDialog; that
 * flag is set after show() and cleared by the dialog's dismiss listener. The positive button runs
 * rateApp, which stores is_commented as true before opening the market. After that, isRateDone
 * returns true and showRateDialogIfNeeded no longer shows the dialog.
 */
package com.lordavia.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lordavia.core.R;
import com.lordavia.core.manager.RateManager;
import com.lordavia.core.ui.dialog.BottomExitDialog;

import java.lang.ref.WeakReference;

public class RateHelper {
    public interface RateCallback {
        void onRate();
    }

    public static void showBottomExitDialog(AppCompatActivity activity) {
        BottomExitDialog dialog = BottomExitDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "BottomExitDialogFragment");
    }

    public static void rateApp(Context context) {
        setCommented(context, true);
        RateManager.getInstance().openMarket(context, context.getPackageName());
        // Only a context that itself implements RateCallback is notified, and only after the flag
        // is saved and the market call returns.
        if (context instanceof RateCallback) {
            ((RateCallback) context).onRate();
        }
    }

    private static SharedPreferences getRatePrefs(Context context) {
        return context.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    /**
     * 是否已评论（或无需评论）
     * @param context context
     * @return boolean
     */
    public static boolean isRateDone(@NonNull Context context) {
        // When RateManager has both rating and commenting disabled, this counts as done without
        // reading the stored flag.
        if (!RateManager.getInstance().isRateEnabled() && !RateManager.getInstance().isCommentEnabled())
            return true;
        return getRatePrefs(context).getBoolean("is_commented", false);
    }

    private static void setCommented(Context context, boolean value) {
        getRatePrefs(context)
                .edit()
                .putBoolean("is_commented", value)
                .apply();
    }

    /**
     * 取得当前用了多少次
     * @param context context
     * @return int
     */
    public static int getStartUpTimes(@NonNull Context context) {
        return getRatePrefs(context).getInt("start_up_times", 0);
    }

    private static void setStartUpTimes(@NonNull Context context, int value) {
        getRatePrefs(context)
                .edit()
                .putInt("start_up_times", value)
                .apply();
    }

    /**
     * 统计启动次数，最多统计到3次
     * @param context context
     */
    @Deprecated
    public static void countStartUp(Context context) {
        int startUps = getStartUpTimes(context);
        // The count stops at 3: a stored 2 becomes 3, and from 3 on nothing is written.
        if (startUps < 3) {
            setStartUpTimes(context, ++startUps);
        }
    }

    private static boolean shouldShowRate(Context context) {
        return !isRateDone(context);
    }

    /**
     * Static, so it is shared by every caller in the process and stays true until the dialog's
     * dismiss listener resets it.
     */
    private static boolean isDialogShowing = false;

    /**
     * 如果需要则弹出评论窗口
     * @param activityReference activity
     */
    public static void showRateDialogIfNeeded(final WeakReference<Activity> activityReference) {
        Activity activity = activityReference.get();
        if (activity == null)
            return;

        // Both conditions must hold: no dialog from this class is currently open, and rating is
        // not yet done.
        if (!isDialogShowing && shouldShowRate(activity))
            showRateDialog(activityReference);
    }

    @SuppressLint("InflateParams")
    private static void showRateDialog(final WeakReference<Activity> activityReference) {
        if (activityReference.get() == null)
            return;
        Context context = activityReference.get();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog, null);
        // The dialog is not built for an activity that is already finishing; the flag stays
        // unchanged in that case.
        if (activityReference.get().isFinishing())
            return;
        new AlertDialog.Builder(activityReference.get())
                .setView(view)
                .setPositiveButton(R.string.goto_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp(activityReference.get());
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogShowing = false;
                    }
                }).show();
        // Set after show() returns, so the dismiss listener, which runs later, is what turns it
        // back to false.
        isDialogShowing = true;
    }
}
