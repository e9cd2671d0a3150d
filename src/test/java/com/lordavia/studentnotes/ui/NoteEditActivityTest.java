/*
 * Robolectric tests that open NoteEditActivity through TestNotes and drive its buttons, popup
 * menus and dialogs like a user. They then check views, stored columns, started intents, toasts,
 * alarms and shortcuts. Fields c and a hold the current editor, and reopen tears it down and opens
 * the note again to show what was saved. Menu rows are picked by position: insert menu 0 time, 1
 * weather, 2 location; more menu 0 reminder, 1 share text, 2 word count, 3 send to desktop.
 */
package com.lordavia.studentnotes.ui;

import static android.view.View.*;
import static com.lordavia.studentnotes.TestNotes.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.storage.StorageDirs;
import com.lordavia.studentnotes.ui.receiver.AlarmReceiver;
import com.lordavia.studentnotes.ui.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The jobs of the note editor, each driven through NoteEditActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class NoteEditActivityTest {
    ActivityController<NoteEditActivity> c;
    NoteEditActivity a;
    /**
     * Robolectric gives each test its own application, so granted permissions and shadowed
     * services reach only that test.
     */
    Application app = RuntimeEnvironment.getApplication();

    void open(ActivityController<NoteEditActivity> x) {
        c = x;
        a = x.get();
    }

    void reopen(long id) {
        // The full teardown lets the editor save before the note is read back.
        c.pause().stop().destroy();
        open(openNote(id));
    }

    View v(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    EditText text() {
        return (EditText) v(R.id.note_edit_view);
    }

    void type(String s, int cursor) {
        text().setText(s);
        // The selection sets where inserts land: type("ab", 1) puts the cursor between a and b.
        text().setSelection(cursor);
    }

    int res(int id) {
        View view = v(id);
        // The resource id that the view's image, or else its background, was created from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the more menu and taps its row. */
    void more(int row) {
        click(R.id.more);
        tapMenu(row);
    }

    @Test
    public void insertTime() {
        open(newNote());
        type("ab", 1);
        click(R.id.insert_option);
        tapMenu(0);
        Calendar now = Calendar.getInstance();
        String s = text().getText().toString();
        // The time goes in at the cursor after a line break, as year/month/day without zero
        // padding. Calendar.MONTH is zero based, hence the +1: month index 2 prints as 3.
        assertTrue(s, s.startsWith("a\n" + now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + " "));
        assertTrue(s, s.endsWith("b"));
    }

    @Test
    public void weather() {
        long id = saveNote("w", 0);
        open(openNote(id));
        click(R.id.insert_option);
        tapMenu(1);
        assertEquals(VISIBLE, v(R.id.weather_module).getVisibility());
        click(R.id.iv_weather_rain);
        // Choosing a weather closes the module and swaps the weather icon. reopen then shows the
        // choice was stored with the note.
        assertEquals(GONE, v(R.id.weather_module).getVisibility());
        assertEquals(R.drawable.weather_moderaterain_selection, res(R.id.weather_weather));
        reopen(id);
        assertEquals(R.drawable.weather_moderaterain_selection, res(R.id.weather_weather));
    }

    @Test
    public void location() {
        open(newNote());
        type("ab", 1);
        click(R.id.insert_option);
        tapMenu(2);
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // The request code the editor matches the returned result against.
        assertEquals(1010, sent.requestCode);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, sent.intent).setup().get();
        WebView page = web.findViewById(R.id.location_WebView);
        assertEquals("file:///android_asset/qqmap/index.html", shadowOf(page).getLastLoadedUrl());
        // Fakes the map page reporting a place through a JavaScript alert whose message is JSON;
        // its poiaddress is the text expected in the note.
        shadowOf(page).getWebChromeClient().onJsAlert(page, null, "{\"poiaddress\":\"Park\"}", new JsResult(r -> { }));
        // Confirming the web activity's dialog sets its result intent, which is then handed back
        // to the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        // The place goes in at the cursor after a line break, as the time does.
        assertEquals("a\nParkb", text().getText().toString());

        // With no active network, a newly built web activity shows its no-network view.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        web = Robolectric.buildActivity(WebViewActivity.class, sent.intent).setup().get();
        assertEquals(VISIBLE, web.findViewById(R.id.is_no_network).getVisibility());
    }

    /** Sets a reminder through the more menu for 9:30 on the day this many days from now; returns that time. */
    long pick(int days) {
        more(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DAY_OF_MONTH, days);
        // Builds the expected time the way DateTimePickerDialog does, with seconds and
        // milliseconds at zero. With today the 10th, pick(1) gives the 11th at 09:30:00.000.
        t.set(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
        t.set(Calendar.MILLISECOND, 0);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
        TimePicker time = d.findViewById(R.id.time_picker);
        time.setHour(9);
        time.setMinute(30);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return t.getTimeInMillis();
    }

    @Test
    public void reminder() {
        long id = saveNote("r", 0);
        open(openNote(id));
        long time = pick(1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires exactly at the chosen minute and targets AlarmReceiver.
        assertEquals(time, alarm.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(VISIBLE, v(R.id.tv_alert_date).getVisibility());
        click(R.id.more);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // With a reminder set, row 0 reads remove reminder; getView builds the row so its label
        // can be read.
        assertEquals(a.getString(R.string.menu_remove_remind), ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
        tapMenu(0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(GONE, v(R.id.tv_alert_date).getVisibility());

        pick(-1);
        // A time in the past schedules nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        open(newNote());
        pick(1);
        // A new empty note refuses a reminder with a toast.
        assertEquals(a.getString(R.string.error_note_empty_for_clock), toast());
    }

    @Test
    public void shareText() {
        open(openNote(saveNote("Hi <b>you</b>", 0)));
        more(1);
        Intent sent = started();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Tags are gone from the shared text: "Hi <b>you</b>" is sent as "Hi you".
        assertEquals("Hi you", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wordCount() {
        open(newNote());
        type("Hi 5\n", 0);
        more(2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String counts = "";
        for (int id : new int[]{R.id.word_count_all, R.id.word_count_allNospace, R.id.word_count_alphabet, R.id.word_count_number}) {
            counts += ((TextView) d.findViewById(id)).getText();
        }
        // Counts for "Hi 5\n" are 4 in all, 3 without spaces, 2 letters and 1 digit, joined in
        // that order into one string.
        assertEquals("4321", counts);
    }

    @Test
    public void sendToDesktop() {
        long id = saveNote("Desk", 0);
        open(openNote(id));
        more(3);
        ShortcutInfo s = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Desk", s.getShortLabel().toString());
        // The pinned shortcut carries the note's text as its label and opens the note by id
        // through EXTRA_UID.
        assertEquals(id, s.getIntent().getLongExtra(Intent.EXTRA_UID, 0));
        assertEquals(a.getString(R.string.info_note_enter_desktop), toast());

        open(newNote());
        more(3);
        // An empty new note gets an error toast instead of a shortcut.
        assertEquals(a.getString(R.string.error_note_empty_for_send_to_desktop), toast());
    }

    @Test
    public void backgroundColour() {
        long id = saveNote("c", 0);
        open(openNote(id));
        click(R.id.btn_set_bg_color);
        assertEquals(VISIBLE, v(R.id.note_bg_color_selector).getVisibility());
        click(R.id.iv_bg_red);
        assertEquals(GONE, v(R.id.note_bg_color_selector).getVisibility());
        // Red changes both the content and title backgrounds, and reopen shows the colour was
        // saved.
        assertEquals(R.drawable.edit_content_bg_red, res(R.id.sv_note_edit));
        assertEquals(R.drawable.edit_title_bg_red, res(R.id.note_title));
        reopen(id);
        assertEquals(R.drawable.edit_content_bg_red, res(R.id.sv_note_edit));
        assertEquals(R.drawable.edit_title_bg_red, res(R.id.note_title));
    }

    @Test
    public void fontSize() {
        open(newNote());
        click(R.id.insert_typesetting);
        click(R.id.typesetting_font_size);
        assertEquals(VISIBLE, v(R.id.font_size_selector).getVisibility());
        // Medium is marked as selected before any change.
        assertEquals(VISIBLE, v(R.id.iv_medium_select).getVisibility());
        click(R.id.ll_font_super);
        assertEquals(GONE, v(R.id.font_size_selector).getVisibility());
        // Super size is 24 sp, converted to pixels with scaledDensity; the 0.1 delta allows for
        // float rounding.
        assertEquals(24 * a.getResources().getDisplayMetrics().scaledDensity, text().getTextSize(), 0.1);
        // A different new note then opens with super marked, so the font size choice is kept
        // outside any single note.
        c.pause().stop().destroy();
        open(newNote());
        click(R.id.typesetting_font_size);
        assertEquals(VISIBLE, v(R.id.iv_super_select).getVisibility());
        assertEquals(GONE, v(R.id.iv_medium_select).getVisibility());
    }

    @Test
    public void readMode() {
        open(newNote());
        // Two hundred lines make the text taller than the scroll view, so the scroll positions
        // below are reachable.
        type("x\n".repeat(200), 0);
        text().clearFocus();
        click(R.id.btn_read_method);
        for (int id : new int[]{R.id.insert_option, R.id.withdraw, R.id.forward}) {
            assertEquals(GONE, v(id).getVisibility());
        }
        // The bottom bar goes INVISIBLE rather than GONE.
        assertEquals(INVISIBLE, v(R.id.bottom_bar).getVisibility());
        // A tap in read mode does not give the text focus, so it cannot be edited.
        text().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(text().hasFocus());
        // fab_top shows at scroll 300, and fab_bottom shows instead at 100.
        v(R.id.scrollView).scrollTo(0, 300);
        assertEquals(VISIBLE, v(R.id.fab_top).getVisibility());
        assertEquals(GONE, v(R.id.fab_bottom).getVisibility());
        v(R.id.scrollView).scrollTo(0, 100);
        assertEquals(GONE, v(R.id.fab_top).getVisibility());
        assertEquals(VISIBLE, v(R.id.fab_bottom).getVisibility());

        // Leaving read mode brings the editing controls back and hides fab_bottom.
        click(R.id.btn_read_method);
        assertEquals(VISIBLE, v(R.id.insert_option).getVisibility());
        assertEquals(VISIBLE, v(R.id.bottom_bar).getVisibility());
        assertEquals(GONE, v(R.id.fab_bottom).getVisibility());
    }

    /** Taps the screenshot button and waits until the progress overlay is gone. */
    void shoot() throws Exception {
        click(R.id.tv_share_pic);
        // Up to 500 rounds of 20 ms, about ten seconds. Real sleeps between idles give work
        // outside the main looper time to finish and post back.
        for (int i = 0; i < 500 && v(R.id.progressbar_layout).getVisibility() != GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(GONE, v(R.id.progressbar_layout).getVisibility());
    }

    @Test
    public void shareScreenshot() throws Exception {
        open(newNote());
        type("shot", 0);
        shoot();
        // Without the storage permission, the first tap only asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so that started() below returns the intent from the second tap.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shoot();
        Intent sent = started();
        assertEquals(PicturePreviewActivity.class.getName(), sent.getComponent().getClassName());
        File f = new File(sent.getStringExtra("fName"));
        // The picture is saved in the app's image folder, and its path is passed as fName, which
        // PicturePreviewActivity reads.
        assertEquals(StorageDirs.getImageDir(a), f.getParentFile());
        // Reads the saved file back, so the picture must have been written with content.
        assertEquals((byte) 0xD8, Files.readAllBytes(f.toPath())[1]);
    }

    @Test
    public void recordVideo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(newNote());
        click(R.id.take_video);
        // With the permission granted up front, the video button starts the capture intent
        // directly.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started().getAction());
    }
}
