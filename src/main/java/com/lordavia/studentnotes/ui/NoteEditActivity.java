/*
 * Runs the screen that edits one note in a rich-text editor, from loading or creating the note to
 * saving it, sharing it and pinning it to the home screen. onCreate loads the note through
 * loadNoteFromIntent, creates the RTManager that initViews registers the editor with, and then
 * initViews, initEditor and the two popup menus read that note and manager, so this order must
 * hold. Each edit in the view reaches the note only through syncWorkingText, which saveNote calls
 * on pause, back, new intent, and before the alert or shortcut needs a note id. The WorkingNote
 * calls back into this activity for background, alert and widget changes, and a global layout
 * listener tracks whether the soft keyboard is open so the typesetting bar can take its place at
 * the same height.
 */
package com.lordavia.studentnotes.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.core.manager.RateManager;
import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.storage.StorageDirs;
import com.lordavia.studentnotes.util.ContextHolder;
import com.lordavia.studentnotes.util.DisplayUtils2;
import com.lordavia.studentnotes.util.FileUtils;
import com.lordavia.studentnotes.util.HtmlImageTags;
import com.lordavia.studentnotes.util.NoteDataUtils;
import com.lordavia.studentnotes.util.NoteStyles;
import com.lordavia.studentnotes.model.WorkingNote;
import com.lordavia.studentnotes.ui.receiver.AlarmReceiver;
import com.lordavia.studentnotes.ui.view.DateTimePickerDialog;
import com.lordavia.studentnotes.ui.view.IconTextItem;
import com.lordavia.studentnotes.ui.view.MyScrollView;
import com.lordavia.studentnotes.ui.view.PopupMenu2;
import com.lordavia.studentnotes.ui.view.WebViewActivity;
import com.lordavia.studentnotes.widget.NoteWidgetProvider_2x;
import com.lordavia.studentnotes.widget.NoteWidgetProvider_4x;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.RTToolbar;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.effects.Effects;
import com.onegravity.rteditor.utils.Helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteEditActivity extends BaseActivity implements View.OnClickListener,
        WorkingNote.NoteSettingChangedListener {
    private static final String TAG = "NoteEditActivity";

    /**
     * Bundles the header views that initViews looks up; refreshAlertView and initEditor read them.
     */
    private HeaderViews headerViews;

    /**
     * Registered with editorManager in initViews; syncWorkingText reads its contents back as HTML.
     */
    private RTEditText editText;
    // 背景颜色选择布局
    private View bgColorSelector;
    // 排版工具栏
    private LinearLayout typesettingBar;
    //底部工具栏
    private LinearLayout bottomBar;
    // 天气选择布局
    private LinearLayout weatherLayout;

    /**
     * Shows counts[0] from countWords, refreshed on every text change by the watcher in initViews.
     */
    private TextView modifiedCountView;

    /**
     * Created in onCreate after the note loads and before initViews, which registers the editor
     * with it; undo, redo, image picking and camera capture all go through it.
     */
    private RTManager editorManager;
    /**
     * Built once in onCreate by setupInsertMenu; its item positions drive the switch in that
     * method.
     */
    private PopupMenu2 insertMenu;
    /**
     * Built once in onCreate by setupMoreMenu; the first item's label is rewritten in place when
     * an alert is set or cleared.
     */
    private PopupMenu2 moreMenu;

    private ContextHolder activityHelper;

    /**
     * Font size popup; dispatchTouchEvent and dismissPopups close it when a touch lands outside or
     * back is pressed.
     */
    private View fontSizeSelector;

    /**
     * Receives the note's content background resource in initEditor and onBackgroundColorChanged.
     */
    private View scrollContainer;

    /**
     * Replaced by each loadNoteFromIntent call and left null when a load fails, which is why
     * onPause checks it before saving.
     */
    private WorkingNote workingNote;

    private InputMethodManager inputMethodManager;

    /**
     * Default shared preferences, used only for the "pref_font_size" index.
     */
    private SharedPreferences prefs;

    private RadioButton sunnyRadio;
    private RadioButton noSunRadio;
    private RadioButton cloudyRadio;
    private RadioButton rainRadio;
    private RadioButton snowyRadio;
    private RadioButton thunderRadio;
    private RadioButton galeRadio;

    private ImageView toolbarImage;
    private ImageView weatherIcon;
    private ImageView withdrawIcon;
    private ImageView forwardIcon;
    private ImageView readModeIcon;
    private ImageView boldIcon;
    private ImageView fabTopView;
    private ImageView fabBottomView;
    private ImageView insertOptionIcon;

    //屏幕宽度
    private int screenWidth;

    /**
     * Shown while a screenshot is being captured and saved; the handler hides it when the worker
     * thread reports back.
     */
    private LinearLayout progressLayout;


    // 编辑模式，1为写，0为读
    private int editMode = 1;
    // 字体大小
    private int fontSize;

    private MyScrollView scrollView;
    /**
     * Its layout weight is switched between 0 and 1 by collapseLockView and expandLockView while
     * the keyboard and the typesetting bar trade places.
     */
    private LinearLayout lockLayout;
    private RelativeLayout editLayout;
    private View titleBar;
    // 截图保存完成后打开预览
    private Handler shareHandler = new Handler() {
        // Message 1 carries the saved screenshot path from the capture thread back to the main
        // thread, or null when the file could not be written.
        public void handleMessage(Message msg) {
            // The Handler is created with no Looper argument while the activity is built on the
            // main thread, so this code runs there and may touch views; only what 1 is ever sent.
            switch (msg.what) {
                case 1:
                    progressLayout.setVisibility(View.GONE);
                    scrollView.setBackgroundColor(Color.TRANSPARENT);
                    String fName = (String) msg.obj;
                    if (fName != null) {
                        openPicturePreview(NoteEditActivity.this, fName);
                    } else {
                        showMessage(R.string.error_screenshot_not_saved);
                    }
                    break;

                default:
                    break;

            }
        }
    };
    /**
     * Permission request code for screenshots; photo and video use 1002, the video capture itself
     * 1004 and the location page 1010.
     */
    private final int requestCode = 1003;
    /**
     * Posts the delayed steps that wait for the keyboard to open or close before the bar or the
     * editor focus changes.
     */
    private Handler mainHandler = new Handler();
    private Animation slideAnimation;
    // 键盘未弹出时窗口可见区域的底部
    private int fullWindowHeight = 0;
    // 键盘是否显示
    private boolean keyboardVisible = false;
    /**
     * Last measured keyboard height in pixels, kept in the "keyboardheight" preferences file under
     * "height" so the typesetting bar can be sized before the keyboard is ever shown in this run.
     */
    private int keyboardHeight;

    /**
     * Maps each colour swatch view to a background colour index 0 to 4; colorIdToSelectorId below
     * must hold the same indices, since onClick unboxes its lookups and a missing key would throw.
     */
    private static final Map<Integer, Integer> colorViewToColorId = new HashMap<Integer, Integer>();

    static {
        colorViewToColorId.put(R.id.iv_bg_yellow, 0);
        colorViewToColorId.put(R.id.iv_bg_red, 4);
        colorViewToColorId.put(R.id.iv_bg_blue, 1);
        colorViewToColorId.put(R.id.iv_bg_green, 3);
        colorViewToColorId.put(R.id.iv_bg_purple, 2);
    }

    /**
     * Maps a colour index to the check mark view shown on the matching swatch.
     */
    private static final Map<Integer, Integer> colorIdToSelectorId = new HashMap<Integer, Integer>();

    static {
        colorIdToSelectorId.put(0, R.id.iv_bg_yellow_select);
        colorIdToSelectorId.put(4, R.id.iv_bg_red_select);
        colorIdToSelectorId.put(1, R.id.iv_bg_blue_select);
        colorIdToSelectorId.put(3, R.id.iv_bg_green_select);
        colorIdToSelectorId.put(2, R.id.iv_bg_purple_select);
    }

    /**
     * Maps each font option view to a size index: small 0, normal 1, large 2, super 3, the same
     * indices fontSizeToSelectorId uses.
     */
    private static final Map<Integer, Integer> fontViewToSize = new HashMap<Integer, Integer>();

    static {
        fontViewToSize.put(R.id.ll_font_large, 2);
        fontViewToSize.put(R.id.ll_font_small, 0);
        fontViewToSize.put(R.id.ll_font_normal, 1);
        fontViewToSize.put(R.id.ll_font_super, 3);
    }

    /**
     * Maps a size index to its check mark view; fontSize must be one of these keys whenever the
     * selector opens.
     */
    private static final Map<Integer, Integer> fontSizeToSelectorId = new HashMap<Integer, Integer>();

    static {
        fontSizeToSelectorId.put(2, R.id.iv_large_select);
        fontSizeToSelectorId.put(0, R.id.iv_small_select);
        fontSizeToSelectorId.put(1, R.id.iv_medium_select);
        fontSizeToSelectorId.put(3, R.id.iv_super_select);
    }

    /**
     * Ordered by colour index, yellow 0, blue 1, purple 2, green 3, red 4, matching
     * colorViewToColorId.
     */
    private static final int[] widgetBackgroundIds;

    static {
        widgetBackgroundIds = new int[]{
                R.drawable.widget_2x_yellow,
                R.drawable.widget_2x_blue,
                R.drawable.widget_2x_purple,
                R.drawable.widget_2x_green,
                R.drawable.widget_2x_red,
        };
    }

    /**
     * The two list-mark characters that buildShortcutLabel strips from a note snippet.
     */
    public static final String checkMark = String.valueOf('\u221A');
    public static final String uncheckedMark = String.valueOf('\u25A1');

    /**
     * The switch positions 0 to 4 follow the order items are added here, so a new item must be
     * added in step with its case. The items list is captured by the listener so the alert entry
     * can be relabelled without rebuilding the menu.
     */
    private void setupMoreMenu() {
        moreMenu = new PopupMenu2(this);
        List<IconTextItem> items = new ArrayList<>();
        // The first label is chosen once from the alert state when the menu is built, then kept
        // current by the click handler.
        if (workingNote != null && workingNote.hasClockAlert()) {
            items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_reminder), getString(R.string.menu_remove_remind)));
        } else {
            items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_reminder), getString(R.string.menu_alert)));
        }
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_share_text), getString(R.string.menu_share_text)));
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_word_count), getString(R.string.word_count)));
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_send_to_desttop), getString(R.string.menu_send_to_desktop)));
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.delete), getString(R.string.delete)));
        moreMenu.setItems(items);
        moreMenu.setOnItemClickListener(new PopupMenu2.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String content = "";
                switch (position) {
                    case 0:
                        // With no alert the picker opens; with one, date 0 and false clear it and
                        // the label flips back to setting an alert.
                        if (!workingNote.hasClockAlert()) {
                            showAlertPicker(items, position);
                        } else {
                            workingNote.setAlertDate(0, false);
                            items.get(position).setText(getString(R.string.menu_alert));
                        }
                        break;
                    case 1:
                        // Syncing first makes the shared text include edits that have not been
                        // saved yet.
                        syncWorkingText();
                        content = NoteDataUtils.htmlToText(workingNote.getContent());
                        shareText(NoteEditActivity.this, content);
                        break;
                    case 2:
                        // Counts use the editor's plain text, not its HTML, so markup is not
                        // counted.
                        String[] messages = countWords(editText.getText().toString());
                        AlertDialog.Builder builder = new AlertDialog.Builder(NoteEditActivity.this);
                        View view = View.inflate(NoteEditActivity.this, R.layout.dialog_word_count, null);
                        builder.setView(view);
                        builder.setCancelable(true);       //  Set the dialog to be cancelable
                        TextView all = (TextView) view.findViewById(R.id.word_count_all);
                        TextView allnospace = (TextView) view.findViewById(R.id.word_count_allNospace);
                        TextView alphabet = (TextView) view.findViewById(R.id.word_count_alphabet);
                        TextView number = (TextView) view.findViewById(R.id.word_count_number);
                        all.setText(messages[0]);
                        allnospace.setText(messages[1]);
                        alphabet.setText(messages[2]);
                        number.setText(messages[3]);
                        AlertDialog word_count_dialog = builder.create();
                        word_count_dialog.show();
                        break;
                    case 3:
                        sendToDesktop();
                        break;
                    case 4:
                        // The note is deleted only on OK; the cancel button has a null listener
                        // and just closes the dialog.
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(NoteEditActivity.this);
                        alertdialog.setTitle(getString(R.string.delete));
                        alertdialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertdialog.setMessage(getString(R.string.alert_message_delete_note));
                        alertdialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // deleteNote runs before finish, so the note is already marked
                                // deleted when onPause saves.
                                deleteNote();
                                finish();
                            }
                        });

                        alertdialog.setNegativeButton(android.R.string.cancel, null);
                        alertdialog.show();
                        break;
                }
            }
        });
    }

    /**
     * Saves the current content into the note, then renders the scroll view into a bitmap and
     * hands the slow work to a worker thread. The handler opens the preview with the saved path or
     * shows an error.
     */
    private void shareScreenshot() {
        syncWorkingText();
        // Without storage permission the prompt is shown and nothing else happens this time.
        if (!requestStoragePermission(requestCode)) {
            return;
        }

        // Hiding the cursor keeps it out of the picture, and the note colour is set on the scroll
        // view so the capture is not transparent; the handler resets it to transparent afterwards.
        editText.setCursorVisible(false);
        progressLayout.setVisibility(View.VISIBLE);
        scrollView.setBackgroundResource(workingNote.getBgColorResId());
        // The views are drawn here on the main thread; only compressing and saving run on the
        // worker thread, which always posts message 1, the message that hides the progress layout.
        final Bitmap captured = captureContentBitmap(NoteEditActivity.this, scrollView, workingNote.getBgColorResId(), workingNote.getBgColorId());
        // The worker touches no views; it compresses, writes the file and passes only the path
        // back through shareHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = compressBitmap(captured);
                String fName = saveBitmapToFile(bitmap);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = fName;
                shareHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The location item is added only when RateManager is not restricted, so case 2 can only be
     * reached in that state.
     */
    private void setupInsertMenu() {
        insertMenu = new PopupMenu2(this);
        final List<IconTextItem> items = new ArrayList<IconTextItem>();
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_time), getString(R.string.insert_option_time)));
        items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_weather), getString(R.string.insert_option_weather)));
        if (!RateManager.getInstance().isRestricted()) {
            items.add(new IconTextItem(getResources().getDrawable(R.drawable.menu_position), getString(R.string.insert_option_position)));
        }
        insertMenu.setItems(items);
        insertMenu.setOnItemClickListener(new PopupMenu2.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // Builds a line like "\nY/M/D weekday AM 3:07" from the current time in
                        // the default time zone.
                        Calendar current = Calendar.getInstance();
                        int year = current.get(Calendar.YEAR);
                        // Calendar.MONTH counts from 0, so one is added to show January as 1.
                        int month = current.get(Calendar.MONTH) + 1;
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        // AM_PM is 0 before noon and 1 after; it is compared as text.
                        String apm = "" + current.get(Calendar.AM_PM);
                        String am_pm;
                        if ("0".equals(apm)) {
                            am_pm = getString(R.string.insert_apm_am);
                        } else {
                            am_pm = getString(R.string.insert_apm_pm);

                        }
                        // Calendar.HOUR runs 0 to 11, so the hour pairs with the AM or PM label
                        // chosen above.
                        int hour = current.get(Calendar.HOUR);
                        String MIN = "" + current.get(Calendar.MINUTE);
                        // Minutes below ten are padded, so 7 becomes "07".
                        if (MIN.length() == 1) {
                            MIN = "0" + MIN;
                        }
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the order
                        // of this chain.
                        String day_week = "" + current.get(Calendar.DAY_OF_WEEK);
                        if ("1".equals(day_week)) {
                            day_week = getString(R.string.insert_time_sunday);
                        } else if ("2".equals(day_week)) {
                            day_week = getString(R.string.insert_time_monday);
                        } else if ("3".equals(day_week)) {
                            day_week = getString(R.string.insert_time_tuesday);
                        } else if ("4".equals(day_week)) {
                            day_week = getString(R.string.insert_time_wednesday);
                        } else if ("5".equals(day_week)) {
                            day_week = getString(R.string.insert_time_thursday);
                        } else if ("6".equals(day_week)) {
                            day_week = getString(R.string.insert_time_friday);
                        } else if ("7".equals(day_week)) {
                            day_week = getString(R.string.insert_time_saturday);
                        }
                        // The leading newline puts the stamp on its own line.
                        String time = "\n" + year + "/" + month + "/" + day + " " + day_week + " " + am_pm + " " + hour + ":" + MIN;
                        int start = editText.getSelectionStart();
                        Editable note = editText.getEditableText();
                        // A cursor inside the text inserts there; a cursor at the end, equal to
                        // the length, or a missing one of -1 appends instead.
                        if (start >= 0 && start < note.length()) {
                            note.insert(start, time);
                        } else {
                            note.append(time);
                        }
                        break;
                    case 1:
                        weatherLayout.setVisibility(View.VISIBLE);
                        break;
                    // The result comes back in onActivityResult under request code 1010.
                    case 2:// 跳转到WebViewActivity获取位置
                        Intent intent = new Intent(NoteEditActivity.this, WebViewActivity.class);
                        startActivityForResult(intent, 1010);
                        break;
                }
            }
        });
    }


    /**
     * The order below is fixed: the note loads before the RTManager, the manager exists before
     * initViews registers the editor, and the views exist before initEditor, the menus and the
     * keyboard height logic touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated editor views pick it up.
        setTheme(R.style.RTE_ThemeLight);
        setContentView(R.layout.activity_note_edit);

        ViewGroup toolbarContainer = (ViewGroup) findViewById(R.id.rte_toolbar_container);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // With saved state, the note whose id onSaveInstanceState stored is loaded here, so that
        // initViews and initEditor show it; a new note that was never saved stored no id and is
        // created again from the intent. onRestoreInstanceState loads the same note once more.
        Intent intent = getIntent();
        if (savedInstanceState != null && savedInstanceState.containsKey(Intent.EXTRA_UID)) {
            intent = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_UID, savedInstanceState.getLong(Intent.EXTRA_UID));
        }
        // loadNoteFromIntent has already called finish on failure; returning stops onCreate before
        // any view is touched with a null note.
        if (!loadNoteFromIntent(intent)) {
            finish();
            return;
        }
        // Bundles the activity with the library's proxy and media factory, the latter used by the
        // image pick and capture actions.
        final RTApi config = new RTApi(
                this,
                new RTProxyImpl(this),
                new RTMediaFactoryImpl(this, true));
        // create manager
        editorManager = new RTManager(config, savedInstanceState);

        // The manager is given the screen width from DisplayUtils2, while screenWidth above comes
        // from the deprecated Display.getWidth.
        editorManager.setScreenWidth(DisplayUtils2.getScreenWidth(this));
        // init toolbar
        RTToolbar toolbar = (RTToolbar) findViewById(R.id.rte_toolbar);
        // The layout may lack the toolbar, in which case no toolbar is registered.
        if (toolbar != null) {
            editorManager.registerToolbar(toolbarContainer, toolbar);
        }
        toolbarImage = (ImageView) findViewById(R.id.toolbar_image);

        activityHelper = new ContextHolder(this);

        // Initialize note ui
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initViews();

        initEditor();

        setupMoreMenu();

        setupInsertMenu();

        // This local preferences file is separate from the prefs field; a stored 0 means the
        // keyboard has never been measured, so the bar keeps its layout height.
        SharedPreferences prefs = getSharedPreferences("keyboardheight", MODE_PRIVATE);
        keyboardHeight = prefs.getInt("height", 0);
        if (keyboardHeight != 0) {
            typesettingBar.getLayoutParams().height = keyboardHeight;
        }

        //点击输入框，富文本选择收起
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up of a tap is handled. If the typesetting bar is open it
                // closes, the keyboard opens after 100 ms, and the tap is consumed so the editor
                // does not act on it; every other touch passes through.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (typesettingBar.getVisibility() == View.VISIBLE) {
                        // Freezing the lock layout at its current height keeps the content still
                        // while the bar and keyboard swap.
                        collapseLockView();
                        ((ImageView) findViewById(R.id.insert_typesetting)).setImageDrawable(getResources().getDrawable(R.drawable.icon_font_type));
                        typesettingBar.setVisibility(View.GONE);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputMethodManager.showSoftInput(editText, 0);
                                expandLockView();
                            }
                        }, 100);

                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

        // Focus is requested 50 ms later so the editor has been laid out first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editorManager.focusEditor();
            }
        }, 50);
    }

    /**
     * Dispatches on the clicked view's id for the title bar, bottom bar, typesetting bar and
     * weather picker buttons.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_share_pic:
                shareScreenshot();
                break;
            case R.id.more:
                // The keyboard is hidden first so the popup is not drawn over or beside it.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                moreMenu.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.fab_top:
                scrollView.fullScroll(View.FOCUS_UP); //滚动到顶端
                fabTopView.setVisibility(View.GONE);
                break;
            case R.id.fab_bottom:
                scrollView.fullScroll(View.FOCUS_DOWN); //滚动到底端
                fabBottomView.setVisibility(View.GONE);
                break;
            case R.id.withdraw: //撤销按钮
                editorManager.onUndo();
                break;
            case R.id.forward: //恢复撤销
                editorManager.onRedo();
                break;
            case R.id.take_photo:// 插入图片
                takePhoto();
                break;
            case R.id.take_video:// 打开照相机
                recordVideo();
                Toast.makeText(this, "调用相机", Toast.LENGTH_SHORT).show();
                break;
            case R.id.insert_picture:// 打开相册
                editorManager.onPickImage();
                break;
            case R.id.insert_recording://录音
                Toast.makeText(this, "录音功能待开发！", Toast.LENGTH_SHORT).show();
                break;
            // editMode toggles between write (1) and read (0). Read mode installs a touch listener
            // that consumes every touch, so no cursor or keyboard appears; write mode installs one
            // that consumes nothing and shows the bottom bar again.
            case R.id.btn_read_method:// 点击切换为read view
                if (editMode == 1) {
                    editMode = 0;
                    enterReadMode();
                    editText.setCursorVisible(false);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    Toast.makeText(this, getResources().getText(R.string.btn_read_mode), Toast.LENGTH_SHORT).show();
                } else {    // 点击切换为写
                    editMode = 1;
                    enterWriteMode();
                    editText.setCursorVisible(true);
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    bottomBar.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getResources().getText(R.string.btn_write_mode), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.insert_option:
                // Inserting is allowed only in write mode.
                if (editMode == 1) {
                    insertMenu.showAsDropDown(insertOptionIcon);
                } else {
                    Toast.makeText(this, "Please quit reading mode ", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.insert_typesetting: //编辑排版插入
                // Three cases: keyboard up and bar hidden, the keyboard closes and the bar slides
                // in 100 ms later; keyboard down and bar shown, the bar closes and the keyboard
                // opens 50 ms later; anything else just shows the bar.
                if (keyboardVisible && typesettingBar.getVisibility() == View.GONE) {
                    ((ImageView) findViewById(R.id.insert_typesetting)).setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard));
                    // 隐藏系统键盘，显示排版bar
                    // 先隐藏键盘
                    collapseLockView();
                    // Hiding the keyboard before showing the bar avoids both taking space at once;
                    // the delay gives the window time to resize.
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // 键盘收起后再显示排版bar
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideAnimation = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.slide_in_from_bottom);
                            typesettingBar.startAnimation(slideAnimation);
                            typesettingBar.setVisibility(View.VISIBLE);
                            expandLockView();
                        }
                    }, 100);
                } else if (!keyboardVisible && typesettingBar.getVisibility() == View.VISIBLE) {
                    ((ImageView) findViewById(R.id.insert_typesetting)).setImageDrawable(getResources().getDrawable(R.drawable.icon_font_type));

                    collapseLockView();
                    typesettingBar.setVisibility(View.GONE);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inputMethodManager.showSoftInput(editText, 0);//显示键盘
                            expandLockView();
                        }
                    }, 50);
                } else {
                    //直接显示排版bar
                    typesettingBar.setVisibility(View.VISIBLE);
                }
                break;

            // Each weather button stores a fixed English key; initEditor maps the same keys back
            // to icons, so the strings in both places must match.
            case R.id.iv_weather_sunny:
                weatherIcon.setImageResource(R.drawable.weather_sunny_selection);
                setWeather(workingNote.getNoteId(), "Sunny");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_nosun:
                weatherIcon.setImageResource(R.drawable.weather_nosun_selection);
                setWeather(workingNote.getNoteId(), "Sunless");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_cloudy:
                weatherIcon.setImageResource(R.drawable.weather_cloudy_selection);
                setWeather(workingNote.getNoteId(), "Cloudy");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_rain:
                weatherIcon.setImageResource(R.drawable.weather_moderaterain_selection);
                setWeather(workingNote.getNoteId(), "Rainy");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_snowy:
                weatherIcon.setImageResource(R.drawable.weather_snowy_selection);
                setWeather(workingNote.getNoteId(), "Snowy");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_thunder:
                weatherIcon.setImageResource(R.drawable.weather_thunder_selection);
                setWeather(workingNote.getNoteId(), "Thunder");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_weather_gale:
                weatherIcon.setImageResource(R.drawable.weather_gale_selection);
                setWeather(workingNote.getNoteId(), "Gale");
                weatherLayout.setVisibility(View.GONE);
                break;
            case R.id.weather_weather:
                weatherLayout.setVisibility(View.VISIBLE);
                break;
            // The check mark for the current fontSize is shown; fontSize must be a key of
            // fontSizeToSelectorId here.
            case R.id.typesetting_font_size:
                fontSizeSelector.setVisibility(View.VISIBLE);
                findViewById(fontSizeToSelectorId.get(fontSize)).setVisibility(View.VISIBLE);
                break;
            // Closing the bar reopens the keyboard so typing can continue.
            case R.id.typesetting_bar_close: // 编排关闭
                hideTypesettingBar();
                InputMethodManager methodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.showSoftInput(editText, 0);
                break;
        }
    }

    /**
     * Hides every editing control; the bottom bar is made INVISIBLE rather than GONE, so it keeps
     * its space and the content does not shift.
     */
    private void enterReadMode() {
        typesettingBar.setVisibility(View.GONE);
        insertOptionIcon.setVisibility(View.GONE);
        withdrawIcon.setVisibility(View.GONE);
        forwardIcon.setVisibility(View.GONE);
        readModeIcon.setImageResource(R.drawable.write_mode);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves the bottom bar alone; the read-mode toggle in click shows it again, and the scroll
     * buttons are hidden since they are only used in read mode.
     */
    private void enterWriteMode() {
        insertOptionIcon.setVisibility(View.VISIBLE);
        fabTopView.setVisibility(View.GONE);
        fabBottomView.setVisibility(View.GONE);
        withdrawIcon.setVisibility(View.VISIBLE);
        forwardIcon.setVisibility(View.VISIBLE);
        readModeIcon.setImageResource(R.drawable.read_moder);
    }

    /**
     * Weight 1 lets the lock layout fill the space left over again; the change applies at the next
     * layout pass.
     */
    private void expandLockView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lockLayout.getLayoutParams();
        lp.weight = 1;
    }

    /**
     * Pins the lock layout to its present pixel height with no weight, so it stays the same size
     * while the keyboard opens or closes.
     */
    private void collapseLockView() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lockLayout.getLayoutParams();
        lp.height = lockLayout.getHeight();
        lp.weight = 0;
    }

    /**
     * The bar is set GONE before the slide-out starts; the bottom bar is shown again in its place.
     */
    private void hideTypesettingBar() {
        slideAnimation = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.slide_out_to_bottom);
        typesettingBar.setVisibility(View.GONE);
        typesettingBar.startAnimation(slideAnimation);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only the in-memory note changes; the weather is stored when the note is next saved.
     */
    private void setWeather(long noteId, String weather) {
        workingNote.setNoteWeather(weather);
    }

    /**
     * A saved id is loaded into a fresh ACTION_VIEW intent, the same path onCreate takes, and a
     * failed load finishes the activity.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        if (state == null) {
            return;
        }

        if (state.containsKey(Intent.EXTRA_UID)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra(Intent.EXTRA_UID, state.getLong(Intent.EXTRA_UID));
            if (!loadNoteFromIntent(intent)) {
                finish();
                return;
            }
            Log.d(TAG, "Restoring from killed activity");
        }
    }

    /**
     * Returns true with workingNote set, or false after finishing the activity. ACTION_VIEW opens
     * the note whose id is in EXTRA_UID; ACTION_INSERT_OR_EDIT creates a note or reuses a call
     * note; any other action is refused.
     */
    private boolean loadNoteFromIntent(Intent intent) {
        // Cleared first so a failed load leaves no stale note behind.
        workingNote = null;
        if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            long noteId = intent.getLongExtra(Intent.EXTRA_UID, 0);

            // A note that is not visible in the database sends the user to MainActivity with an
            // error instead.
            if (!NoteDataUtils.isVisibleInDatabase(getContentResolver(), noteId, NotesContract.TYPE_NOTE)) {
                Intent jump = new Intent(NoteEditActivity.this, MainActivity.class);
                startActivity(jump);
                showMessage(R.string.error_note_not_exist);
                finish();
                return false;
            } else {
                workingNote = WorkingNote.load(this, noteId);
                if (workingNote == null) {
                    Log.e(TAG, "load note failed with note id" + noteId);
                    finish();
                    return false;
                }
            }
            // Viewing starts with the keyboard hidden and a new note with it shown; both resize
            // the window for the keyboard, which is what lets the global layout listener measure
            // it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (TextUtils.equals(Intent.ACTION_INSERT_OR_EDIT, intent.getAction())) {
            // New note
            long folderId = intent.getLongExtra("net.micode.notes.folder_id", 0);
            // With no widget extras the note gets INVALID_APPWIDGET_ID and type -1; with no colour
            // extra the background index is picked at random by NoteStyles.
            int widgetId = intent.getIntExtra("net.micode.notes.widget_id",
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            int widgetType = intent.getIntExtra("net.micode.notes.widget_type", -1);
            int bgId = intent.getIntExtra("net.micode.notes.background_color_id",
                    NoteStyles.randomBackgroundIndex(this));

            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            long call_date = intent.getLongExtra("net.micode.notes.call_date", 0);
            // A call note needs both a call date and a number: an existing note for that number
            // and date is reopened, otherwise a new note is created and converted. An empty number
            // is only logged.
            if (call_date != 0 && phoneNumber != null) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    Log.w(TAG, "The call record number is null");
                }
                long noteId = NoteDataUtils.getNoteIdByPhoneAndCallDate(getContentResolver(), phoneNumber, call_date);
                if (noteId > 0) {
                    workingNote = WorkingNote.load(this, noteId);
                    if (workingNote == null) {
                        Log.e(TAG, "load call note failed with note id" + noteId);
                        finish();
                        return false;
                    }
                } else {
                    workingNote = WorkingNote.createEmptyNote(this, folderId, widgetId, widgetType,
                            bgId);
                    workingNote.convertToCallNote(phoneNumber, call_date);
                }
            } else {
                workingNote = WorkingNote.createEmptyNote(this, folderId, widgetId, widgetType, bgId);
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            Log.e(TAG, "Intent not specified action, should not support");
            finish();
            return false;
        }
        // Registering this activity lets the note call back for background, alert, widget and
        // checklist changes.
        workingNote.setOnSettingStatusChangedListener(this);
        return true;
    }

    /**
     * The cursor is moved to the end and then back to where it was; if the old index no longer
     * fits, setSelection throws, the exception is dropped and the cursor stays at the end. The
     * alert text is refreshed because a relative time may be stale.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int selectionStart = editText.getSelectionStart();
        editText.setCursorVisible(true);
        editText.setSelection(editText.getText().length());
        try {
            editText.setSelection(selectionStart);
        } catch (Exception e) {
        }
        refreshAlertView();
    }

    /**
     * Also runs from onNewIntent, so every setting here must be safe to apply a second time to a
     * new note.
     */
    private void initEditor() {
        editText.setTextAppearance(this, R.style.TextAppearanceMedium);
        // The base font effect is 20 dp, converted to pixels for the current screen.
        editText.applyEffect(Effects.FONTSIZE, Helper.convertDpToPixel(20));

        if (workingNote != null) {
            String text = workingNote.getContent();
            // The content is loaded as HTML, where plain newlines would collapse, so each one
            // becomes a break tag first.
            text = text.replaceAll("\n", "<br />");
            editText.setRichTextEditing(true, text);
        }
        editText.setWidth(screenWidth);
        editText.setSelection(editText.getText().length());

        // All colour check marks start hidden; onClick and onBackgroundColorChanged show the
        // current one.
        for (Integer id : colorIdToSelectorId.keySet()) {
            int viewId = colorIdToSelectorId.get(id);
            findViewById(viewId).setVisibility(View.GONE);
        }

        if (workingNote != null) {
            titleBar.setBackgroundResource(workingNote.getTitleBgResId());
            scrollContainer.setBackgroundResource(workingNote.getBgColorResId());
            headerViews.modifiedDateView.setText(DateUtils.formatDateTime(this,
                            workingNote.getModifiedDate(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME)
            );
            String weather = workingNote.getWeather();
            // The strings "0" and "null" are treated as no weather; an unknown key leaves the icon
            // as it is.
            if (weather != null && !"0".equals(weather) && !"null".equals(weather)) {
                if ("Sunny".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_sunny_selection);
                } else if ("Sunless".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_nosun_selection);
                } else if ("Cloudy".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_cloudy_selection);
                } else if ("Rainy".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_moderaterain_selection);
                } else if ("Snowy".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_snowy_selection);
                } else if ("Thunder".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_thunder_selection);
                } else if ("Gale".equals(weather)) {
                    weatherIcon.setImageResource(R.drawable.weather_gale_selection);
                }
            }
        }

        refreshAlertView();
    }

    /**
     * A past alert shows the expired text; a future one shows a relative time rounded to minutes,
     * such as in 5 minutes. With no alert both header views are hidden.
     */
    private void refreshAlertView() {
        if (workingNote != null && workingNote.hasClockAlert()) {
            long time = System.currentTimeMillis();
            if (time > workingNote.getAlertDate()) {
                headerViews.alertDateView.setText(R.string.note_alert_expired);
            } else {
                headerViews.alertDateView.setText(DateUtils.getRelativeTimeSpanString(
                        workingNote.getAlertDate(), time, DateUtils.MINUTE_IN_MILLIS));
            }
            headerViews.alertDateView.setVisibility(View.VISIBLE);
            headerViews.alertIconView.setVisibility(View.VISIBLE);
        } else {
            headerViews.alertDateView.setVisibility(View.GONE);
            headerViews.alertIconView.setVisibility(View.GONE);
        }
    }

    /**
     * The weather icon is reset to the default first, because initEditor changes it only when the
     * new note has a known weather.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The note on screen is saved before another one takes its place, and the editor then
        // shows the new note. A failed load finishes the activity with no note.
        saveNote();
        if (loadNoteFromIntent(intent)) {
            editLayout.setBackgroundResource(workingNote.getTitleBgResId());
            weatherIcon.setImageResource(R.drawable.menu_weather);
            initEditor();
        }
    }

    /**
     * The stored id is what onCreate and onRestoreInstanceState read back to reopen the same note.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A new note is saved first so it has an id to store. If nothing was worth saving, it has
        // no id and none is stored, so onCreate creates the new note again from the intent.
        if (!workingNote.existInDatabase()) {
            saveNote();
        }

        if (workingNote.existInDatabase()) {
            outState.putLong(Intent.EXTRA_UID, workingNote.getNoteId());
            Log.d(TAG, "Save working note id: " + workingNote.getNoteId() + " onSaveInstanceState");
        }
    }

    /**
     * A touch outside an open selector closes it and is consumed, so it does not also reach the
     * view underneath; the colour selector is checked before the font selector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bgColorSelector.getVisibility() == View.VISIBLE && !isTouchInside(bgColorSelector, ev)) {
            bgColorSelector.setVisibility(View.GONE);
            return true;
        }

        if (fontSizeSelector.getVisibility() == View.VISIBLE && !isTouchInside(fontSizeSelector, ev)) {
            fontSizeSelector.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Edges count as inside: for a view at screen left 100 and width 200, x from 100 to 300
     * passes.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() < left) && !(event.getX() > left + view.getWidth())
                && !(event.getY() < top) && !(event.getY() > top + view.getHeight());
    }

    /**
     * Needs editorManager to exist, since the editor is registered with it here, and it reads
     * workingNote for the first background.
     */
    private void initViews() {
        titleBar = findViewById(R.id.note_title);
        editLayout = (RelativeLayout) findViewById(R.id.activity_edit_layout);
        if (workingNote != null) {
            editLayout.setBackgroundResource(workingNote.getTitleBgResId());
        }
        headerViews = new HeaderViews();
        headerViews.modifiedDateView = (TextView) findViewById(R.id.tv_modified_date);
        headerViews.alertIconView = (ImageView) findViewById(R.id.iv_alert_icon);
        headerViews.alertDateView = (TextView) findViewById(R.id.tv_alert_date);
        headerViews.setBgButton = (ImageView) findViewById(R.id.btn_set_bg_color);
        modifiedCountView = (TextView) findViewById(R.id.tv_modified_count);
        headerViews.setBgButton.setOnClickListener(this);
        editText = (RTEditText) findViewById(R.id.note_edit_view);
        editorManager.registerEditor(editText, true);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Every change recounts the whole text, so the cost grows with the note length.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String[] messages = countWords(editText.getText().toString());
                modifiedCountView.setText(messages[0]);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scrollContainer = findViewById(R.id.sv_note_edit);
        bgColorSelector = findViewById(R.id.note_bg_color_selector);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        typesettingBar = (LinearLayout) findViewById(R.id.bottom_typesetting_bar);
        weatherLayout = (LinearLayout) findViewById(R.id.weather_module);

        lockLayout = (LinearLayout) findViewById(R.id.LockView);

        // The three lines span the screen width less 66 dp.
        int margin = DisplayUtils2.getScreenWidth(this) - DisplayUtils2.dpToPx(this, 66);
        findViewById(R.id.first_line).getLayoutParams().width = margin;
        findViewById(R.id.second_line).getLayoutParams().width = margin;
        findViewById(R.id.third_line).getLayoutParams().width = margin;

        weatherIcon = (ImageView) findViewById(R.id.weather_weather);
        sunnyRadio = (RadioButton) findViewById(R.id.iv_weather_sunny);
        noSunRadio = (RadioButton) findViewById(R.id.iv_weather_nosun);
        cloudyRadio = (RadioButton) findViewById(R.id.iv_weather_cloudy);
        rainRadio = (RadioButton) findViewById(R.id.iv_weather_rain);
        snowyRadio = (RadioButton) findViewById(R.id.iv_weather_snowy);
        thunderRadio = (RadioButton) findViewById(R.id.iv_weather_thunder);
        galeRadio = (RadioButton) findViewById(R.id.iv_weather_gale);

        withdrawIcon = (ImageView) findViewById(R.id.withdraw);
        forwardIcon = (ImageView) findViewById(R.id.forward);
        boldIcon = (ImageView) findViewById(R.id.typesetting_bold);
        readModeIcon = (ImageView) findViewById(R.id.btn_read_method);

        fabTopView = (ImageView) findViewById(R.id.fab_top);
        fabBottomView = (ImageView) findViewById(R.id.fab_bottom);
        insertOptionIcon = (ImageView) findViewById(R.id.insert_option);
        // Only in read mode: scrolling down (scrollY growing) offers the jump-to-top button,
        // scrolling up offers the jump-to-bottom one.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                if (editMode == 0) {
                    fabTopView.setVisibility(scrollY > oldScrollY ? View.VISIBLE : View.GONE);
                    fabBottomView.setVisibility(scrollY < oldScrollY ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Colour swatches and font options are routed to this activity's onClick, which tells them
        // apart through the maps.
        for (Integer id : colorViewToColorId.keySet()) {
            ImageView backgroundView = (ImageView) findViewById(id);
            backgroundView.setOnClickListener(this);
        }
        fontSizeSelector = findViewById(R.id.font_size_selector);
        for (Integer id : fontViewToSize.keySet()) {
            View fontView = findViewById(id);
            fontView.setOnClickListener(this);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Index 1 is the default; a stored index at or above the style count is reset to 1 so the
        // style lookups stay in range.
        fontSize = prefs.getInt("pref_font_size", 1);
        if (fontSize >= NoteStyles.TextAppearanceStyles.getStyleCount()) {
            fontSize = 1;
        }

        progressLayout = (LinearLayout) findViewById(R.id.progressbar_layout);

        // 获取键盘高度
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r.bottom is the bottom of the part of the window not covered by the keyboard.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // The first layout is taken as the keyboard-closed state and its bottom becomes
                // the reference for later ones.
                if (fullWindowHeight == 0) {
                    fullWindowHeight = r.bottom;
                }

                int heightDiff = fullWindowHeight - r.bottom;
                // With a reference of 1920 and a bottom of 1100, the gap of 820 exceeds 100, so
                // the keyboard counts as open and 820 becomes the bar height; a gap of 100 or less
                // counts as closed.
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    keyboardVisible = true;
                    if (keyboardHeight != heightDiff) {
                        // 保存键盘高度
                        SharedPreferences prefs = getSharedPreferences("keyboardheight", MODE_PRIVATE);
                        // The new height is saved and applied only when it differs from the stored
                        // one.
                        prefs.edit().putInt("height", heightDiff).apply();
                        keyboardHeight = heightDiff;
                        typesettingBar.getLayoutParams().height = keyboardHeight;
                    }
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Popups are closed after saving, so a paused screen returns with no selector open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Every pause saves, so leaving the screen never drops edits. A failed load leaves no note.
        if (workingNote != null && saveNote()) {
            Log.d(TAG, "Note data was saved with length:" + workingNote.getContent().length());
        }
        dismissPopups();
    }

    /**
     * While a selector is open, back only closes it and saves; the screen is left only when
     * nothing was open.
     */
    @Override
    public void onBackPressed() {
        if (dismissPopups()) {
            saveNote();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Widget type 0 targets the 2x provider and 1 the 4x provider; any other type logs and sends
     * nothing. The same intent is set as the activity result.
     */
    private void sendWidgetUpdate() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        if (workingNote.getWidgetType() == 0) {
            intent.setClass(this, NoteWidgetProvider_2x.class);
        } else if (workingNote.getWidgetType() == 1) {
            intent.setClass(this, NoteWidgetProvider_4x.class);
        } else {
            Log.e(TAG, "Unspported widget type");
            return;
        }

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{
                workingNote.getWidgetId()
        });

        sendBroadcast(intent);
        setResult(RESULT_OK, intent);
    }

    /**
     * Handles three groups: the background button opens the colour selector, a swatch changes the
     * colour, and a font option changes the size.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_set_bg_color) {
            bgColorSelector.setVisibility(View.VISIBLE);
            // Shows the check mark for the note's current colour index, which must be 0 to 4.
            findViewById(colorIdToSelectorId.get(workingNote.getBgColorId())).setVisibility(View.VISIBLE);
        } else if (colorViewToColorId.containsKey(id)) {
            // The old check mark is hidden before the index changes; onBackgroundColorChanged is
            // where the new mark and the content and title backgrounds are applied.
            findViewById(colorIdToSelectorId.get(workingNote.getBgColorId())).setVisibility(View.GONE);
            workingNote.setBgColorId(colorViewToColorId.get(id));
            editLayout.setBackgroundResource(workingNote.getTitleBgResId());
            bgColorSelector.setVisibility(View.GONE);
        } else if (fontViewToSize.containsKey(id)) {
            // The old mark is hidden before fontSize changes, the index is stored in preferences,
            // and the new style is applied to the editor.
            findViewById(fontSizeToSelectorId.get(fontSize)).setVisibility(View.GONE);
            fontSize = fontViewToSize.get(id);
            prefs.edit().putInt("pref_font_size", fontSize).apply();
            findViewById(fontSizeToSelectorId.get(fontSize)).setVisibility(View.VISIBLE);
            editText.setTextAppearance(this, NoteStyles.TextAppearanceStyles.getStyle(fontSize));
            fontSizeSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Closes at most one selector per call, the colour selector first, and returns true only if it
     * closed one.
     */
    private boolean dismissPopups() {

        if (bgColorSelector.getVisibility() == View.VISIBLE) {
            bgColorSelector.setVisibility(View.GONE);
            return true;
        } else if (fontSizeSelector.getVisibility() == View.VISIBLE) {
            fontSizeSelector.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onBackgroundColorChanged() {
        findViewById(colorIdToSelectorId.get(workingNote.getBgColorId())).setVisibility(View.VISIBLE);
        scrollContainer.setBackgroundResource(workingNote.getBgColorResId());
        titleBar.setBackgroundResource(workingNote.getTitleBgResId());
    }

    /**
     * The picker starts at the current time. A chosen time that is not in the future is ignored,
     * so the note and the menu label stay unchanged.
     */
    private void showAlertPicker(final List<IconTextItem> items, final int position) {
        final DateTimePickerDialog dialog = new DateTimePickerDialog(this, System.currentTimeMillis());
        dialog.setOnAlertTimeSetListener(new DateTimePickerDialog.OnAlertTimeSetListener() {
            @Override
            public void onAlertTimeSet(AlertDialog dialog, long dateTimeMills) {
                if (dateTimeMills > System.currentTimeMillis()) {
                    workingNote.setAlertDate(dateTimeMills, true);
                    items.get(position).setText(getString(R.string.menu_remove_remind));
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends plain text with ACTION_SEND and no chooser wrapper.
     */
    private void shareText(Context context, String content) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_TEXT, content);
        it.setType("text/plain");
        context.startActivity(it);
    }

    // 打开图片预览
    private void openPicturePreview(Context context, String fName) {
        // The screenshot path is passed under the "fName" extra.
        Intent it = new Intent(NoteEditActivity.this, PicturePreviewActivity.class);
        it.putExtra("fName", fName);
        startActivity(it);
    }

    /**
     * A note in the database is removed by id; the note is marked deleted in every case, so a
     * never-saved note is flagged as well.
     */
    private void deleteNote() {
        if (workingNote.existInDatabase()) {
            HashSet<Long> ids = new HashSet<Long>();
            long id = workingNote.getNoteId();
            // Id 0 means the note has no row, so the set stays empty.
            if (id != 0) {
                ids.add(id);
            } else {
                Log.d(TAG, "Wrong note id, should not happen");
            }
            if (!NoteDataUtils.batchDeleteNotes(getContentResolver(), ids)) {
                Log.e(TAG, "Delete Note error");
            }
        }
        workingNote.markDeleted(true);
    }

    /**
     * A new note is saved first to get an id, which also serves as the alarm request code. For
     * note 42 the PendingIntent uses code 42 and extra "id" 42, so each note has its own alarm,
     * and FLAG_CANCEL_CURRENT replaces any older one. Clearing cancels the PendingIntent built the
     * same way.
     */
    @Override
    public void onClockAlertChanged(long date, boolean set) {
        /**
         * 闹钟提醒的设定,我们调用{@link AlarmManager}来注册通知提醒
         */
        if (!workingNote.existInDatabase()) {
            // A note with nothing worth saving still has no id afterwards and falls to the error
            // branch below.
            saveNote();
        }
        if (workingNote.getNoteId() > 0) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, AlarmReceiver.class);
            // The id is cast to int, so ids beyond the int range wrap.
            int noteId = (int) workingNote.getNoteId();
            intent.putExtra("id", noteId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, noteId,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The header is refreshed before the alarm is registered or cancelled.
            refreshAlertView();
            if (!set) {
                alarmManager.cancel(pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, date, pendingIntent);
            }
        } else {
            /**
             * There is the condition that user has input nothing (the note is
             * not worthy saving), we have no note id, remind the user that he
             * should input something
             */
            Log.e(TAG, "Clock alert setting error");
            showMessage(R.string.error_note_empty_for_clock);
        }
    }

    @Override
    public void onWidgetChanged() {
        sendWidgetUpdate();
    }

    @Override
    public void onCheckListModeChanged(int oldMode, int newMode) {
    }

    /**
     * The note gets the editor's HTML as its content, and its short text is the HTML turned into
     * plain text with the image URIs from the HTML appended.
     */
    private void syncWorkingText() {
        // 同步输入内容与笔记内容
        String content = editText.getText(RTFormat.HTML);

        // The short text has no markup; the image URIs are added to it next.
        String shortText = NoteDataUtils.htmlToText(content);

        String imgUriList = HtmlImageTags.getImageUris(content);
        shortText += imgUriList;

        workingNote.setWorkingText(content, shortText);

    }

    /**
     * Returns what WorkingNote.saveNote reports. On success an HTML copy named
     * notepad_content_<id>.html is written to the app's external "htmls" folder and RESULT_OK is
     * set.
     */
    private boolean saveNote() {
        syncWorkingText();
        boolean saved = workingNote.saveNote();
        if (saved) {
            // 保存一份html副本，并通知调用者笔记已修改
            File dir = getExternalFilesDir("htmls");
            // Only one folder level is created.
            if (dir != null && !dir.exists()) {
                dir.mkdir();
            }
            File f = new File(dir, "notepad_content_" + workingNote.getNoteId() + ".html");
            FileUtils.writeStringToFile(this, f, workingNote.getContent());
            setResult(RESULT_OK);
        }
        return saved;
    }

    /**
     * The shortcut opens the note by id, so a new note is saved first; one that is still empty
     * gets an error message instead.
     */
    private void sendToDesktop() {
        /**
         * Before send message to home, we should make sure that current
         * editing note exists in databases. So, for new note, firstly
         * save it
         */
        if (!workingNote.existInDatabase()) {
            saveNote();
        }

        if (workingNote.getNoteId() > 0) {
            // From Android O the pinned-shortcut API is used; older versions use the launcher
            // install broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createPinnedShortcut();
            } else {
                createLegacyShortcut();
            }
        } else {
            Log.e(TAG, "Send to desktop error");
            showMessage(R.string.error_note_empty_for_send_to_desktop);
        }
    }

    /**
     * The shortcut reopens this activity with ACTION_VIEW and the note id; its name is the snippet
     * shortened by buildShortcutLabel, and duplicates are allowed.
     */
    private void createLegacyShortcut() {
        Intent sender = new Intent();
        Intent shortcutIntent = new Intent(this, NoteEditActivity.class);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        shortcutIntent.putExtra(Intent.EXTRA_UID, workingNote.getNoteId());
        sender.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sender.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                buildShortcutLabel(workingNote.getSnippet()));
        sender.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                this, R.mipmap.shortcut_icon));
        sender.putExtra("duplicate", true);
        sender.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(sender);
        showMessage(R.string.info_note_enter_desktop);
    }

    /**
     * Receives the callback once the launcher pins the shortcut; it does nothing.
     */
    private class PinShortcutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * The shortcut id is the package name plus the note id, so each note maps to one pinned
     * shortcut. The label is the full snippet, not shortened by buildShortcutLabel. The message
     * appears only when the request is accepted, and nothing happens when pinning is unsupported.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPinnedShortcut() {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Intent shortcutIntent = new Intent(this, NoteEditActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtra(Intent.EXTRA_UID, workingNote.getNoteId());
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, getPackageName() + "_" + Long.toString(workingNote.getNoteId()))
                    .setIcon(IconCompat.createWithResource(this, R.mipmap.shortcut_icon))
                    .setShortLabel(workingNote.getSnippet())
                    .setIntent(shortcutIntent).build();
            // Request code 0 with FLAG_UPDATE_CURRENT means every note shares one callback
            // PendingIntent.
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, PinShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            if (ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, shortcutCallbackIntent.getIntentSender())) {
                showMessage(R.string.info_note_enter_desktop);
            }
        }
    }

    /**
     * Strips the list marks, replaces image tags with the placeholder string and keeps the first
     * 10 characters, so "Shopping list!" becomes "Shopping l".
     */
    private String buildShortcutLabel(String text) {
        String labelText = text;
        labelText = labelText.replace(checkMark, "");
        labelText = labelText.replace(uncheckedMark, "");
        labelText = NoteDataUtils.replaceImageTags(labelText, getString(R.string.note_img_replacement));

        if (labelText.length() > 10) {
            return labelText.substring(0, 10);
        }
        return labelText;
    }

    private void showMessage(int textRes) {
        showToast(textRes, Toast.LENGTH_SHORT);
    }

    private void showToast(int textRes, int length) {
        Toast.makeText(this, textRes, length).show();
    }

    /**
     * Plain holder for the header views; its fields are set in initViews.
     */
    private class HeaderViews {
        public TextView modifiedDateView;
        public ImageView alertIconView;
        public TextView alertDateView;
        public ImageView setBgButton;
    }

    /**
     * The camera opens only when permission is already granted; otherwise the request is shown and
     * the user must tap again.
     */
    private void takePhoto() {
        if (requestStoragePermission(1002)) {
            editorManager.onCaptureImage();
        }
    }

    /**
     * Like takePhoto, video capture starts only when storage permission is already granted.
     */
    private void recordVideo() {
        // check for permissions
        if (requestStoragePermission(1002))
            startVideoCapture();
    }

    /*
     * 图片的选择和拍摄需要读取外部存储进行读写，所以需要验证权限。
     * Android 6.0需要此功能
     */
    protected boolean requestStoragePermission(int requestCode) {
        // Returns true only when write access is already granted, or on versions below 6.0 where
        // it is granted at install. Otherwise it asks with the given request code and returns
        // false, so the caller must stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Asks for high quality (1) and a 15 second limit under request code 1004.
     */
    private void startVideoCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//录制限制的时间上限（秒）
        startActivityForResult(captureIntent, 1004);
    }

    /**
     * Only request 1010 with RESULT_OK is handled: the location text from the web page is inserted
     * at the cursor on a new line, in the same way as the time stamp.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1010 && resultCode == RESULT_OK) {
            // 位置信息
            String location = "\n" + data.getStringExtra("data_location");
            Log.d("location_web", location);
            int start = editText.getSelectionStart();
            Editable note = editText.getEditableText();
            if (start >= 0 && start < note.length()) {
                note.insert(start, location);
            } else {
                note.append(location);
            }
        }
    }

    /**
     * 截图保存
     */
    private Bitmap captureContentBitmap(Context context, MyScrollView scrollView, int bgResId, int bgColorId) {
        // Picks the fill colour from colour index 0 to 4; any other index leaves 0. The bitmap is
        // as tall as the scroll view's child plus the app name's text height plus a 15 dp margin,
        // and the name is drawn centred below the content.
        int bgColor = 0;
        if (bgColorId == 0) {
            bgColor = context.getResources().getColor(R.color.edit__content_yellow);
        } else if (bgColorId == 1) {
            bgColor = context.getResources().getColor(R.color.edit__content_blue);
        } else if (bgColorId == 2) {
            bgColor = context.getResources().getColor(R.color.edit__content_purple);
        } else if (bgColorId == 3) {
            bgColor = context.getResources().getColor(R.color.edit__content_green);
        } else if (bgColorId == 4) {
            bgColor = context.getResources().getColor(R.color.edit__content_red);
        }
        String text = context.getString(R.string.app_name);
        TextPaint paint = new TextPaint();
        paint.setColor(Color.GRAY);
        float size = DisplayUtils2.spToPx(context, 14);
        paint.setTextSize(size);
        int wds = (int) paint.measureText(text);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int tHeight = bounds.height();

        View view = scrollView.getChildAt(0);
        int height = view.getHeight();
        int margin = DisplayUtils2.dpToPx(context, 15);

        //需要绘制的总高度
        int expectHeight = height + tHeight + margin;

        //生成相应大小的图片
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), expectHeight,
                Bitmap.Config.RGB_565);
        // RGB_565 has no alpha channel, so the fill colour is drawn without transparency.
        Canvas cv = new Canvas(bitmap);
        //填充颜色
        cv.drawColor(bgColor);

        // The scroll view is drawn over the fill, then the app name goes in the strip below the
        // content.
        scrollView.draw(cv);

        // 在内容下方居中绘制应用名
        cv.drawText(text, (scrollView.getWidth() - wds - bounds.left) / 2,
                height + margin + tHeight + bounds.top, paint);

        // The caller passes this bitmap to the worker thread.
        return bitmap;
    }

    /**
     * Encodes as JPEG at 90 and, while the result is over 100 KB by integer division, meaning
     * 103424 bytes or more, re-encodes at 100, 90, 80 and 70, stopping after quality 70. The bytes
     * are decoded back into a new Bitmap.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //质量压缩方法，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // The first re-encode runs at this value before it drops by 10.
        int options = 100;
        // Integer division means a 103423-byte result counts as 100 KB and ends the loop.
        while ((baos.toByteArray().length / 1024) > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            //重置baos即清空baos
            baos.reset();
            //这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
            // After the pass at 70, options is 60 and the loop stops whatever the size.
            if (options < 70) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a decoded Bitmap, which saveBitmapToFile encodes again at quality 90.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Runs on the worker thread. The file is named from the time to the second, so two captures in
     * the same second share a name and the second overwrites the first. Only one folder level is
     * created.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd_HH-mm-ss", Locale.US);
        /**
         *保存文件地址
         */
        File root = StorageDirs.getImageDir(this);
        if (!root.isDirectory()) {//若不是文件夹，则创建文件夹
            try {
                root.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Gives a name like 2024-... only in pattern form: yyyy-MM-dd_HH-mm-ss.jpeg in US locale
        // digits.
        String fName = root + "/" + formatter.format(new Date()) + ".jpeg";

        /**
         * 保存bitmap图片
         */

        boolean written = false;
        try {
            FileOutputStream fOut = new FileOutputStream(fName);
            /**
             * 将位图输出到指定的FileOutputStream中
             */
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

            // written is set only after a clean close, so an exception before it leaves the result
            // null.
            fOut.flush();
            fOut.close();
            written = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned only when the file was written, else null.
        return written ? fName : null;
    }

    /**
     * Returns four counts as strings: [0] length without tabs, carriage returns, line feeds and
     * U+FFFC; [1] length without any whitespace or U+FFFC; [2] ASCII letters; [3] ASCII digits.
     * For "Hi 42\n" these are 5, 4, 2 and 2; null gives four zeros.
     */
    public String[] countWords(String str) {
        String[] counts = new String[4];
        int len, len_, len_a, len_num;
        if (str != null) {
            // U+FFFC is the Unicode object replacement character; spaces are kept in this first
            // count.
            String regEx1 = "\t|\r|\n|\uFFFC";   //表示回车和特殊符号
            Pattern pat = Pattern.compile(regEx1);
            Matcher mat = pat.matcher(str);
            len = mat.replaceAll("").length();

            String regEx2 = "\\s|\uFFFC";
            Pattern pat2 = Pattern.compile(regEx2);
            Matcher mat2 = pat2.matcher(str);
            str = mat2.replaceAll("");
            len_ = str.length();
            len_a = 0;
            len_num = 0;
            for (int i = 0; i < str.length(); i++) {
                char cr = str.charAt(i);
                if ((cr >= '0') && (cr <= '9')) {
                    len_num += 1;
                } else if (cr >= 'a' && cr <= 'z' || cr >= 'A' && cr <= 'Z') {
                    len_a += 1;
                }
            }
        } else {
            len = 0;
            len_ = 0;
            len_a = 0;
            len_num = 0;
        }

        counts[0] = String.valueOf(len);
        counts[1] = String.valueOf(len_);
        counts[2] = String.valueOf(len_a);
        counts[3] = String.valueOf(len_num);
        return counts;
    }


    //隐藏输入法
    public void hideSoftInput(View view) {
        // Hides the keyboard for the window that holds the given view.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The hook from BaseActivity starts SplashActivity with ACTION_RESUME_SPLASH_SHOW, so that
     * launch is marked as a resume.
     */
    @Override
    // 恢复时显示闪屏
    protected void onAppResume() {
        super.onAppResume();
        showSplashScreen();
    }

    /**
     * Launches the splash activity over this screen, which stays in the back stack beneath it.
     */
    public void showSplashScreen() {
        //显示闪屏页
        Intent it = new Intent(NoteEditActivity.this, SplashActivity.class);
        // 添加一个标志位，表示闪屏是恢复时显示的
        it.setAction(SplashActivity.ACTION_RESUME_SPLASH_SHOW);
        startActivity(it);
    }


}
