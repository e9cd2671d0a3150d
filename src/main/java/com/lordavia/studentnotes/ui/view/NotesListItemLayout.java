/*
 * Row view for the notes list that inflates note_item once and is then refilled by bind() for each
 * NoteItem, so bind must reset every element a previous item could have changed. bind picks one of
 * three displays: the call-record folder itself, notes inside that folder (with a display name),
 * or ordinary folders and notes. Ordinary notes may also show a thumbnail from an image tag in the
 * snippet, a clock for an alert and a pin icon. The bound item is kept for getItemData, and the
 * background follows the item's color id or the folder style.
 */
package com.lordavia.studentnotes.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavia.studentnotes.R;
import com.lordavia.studentnotes.data.NotesContract;
import com.lordavia.studentnotes.ui.NoteItem;
import com.lordavia.studentnotes.util.HtmlImageTags;
import com.lordavia.studentnotes.util.NoteDataUtils;
import com.lordavia.studentnotes.util.NoteStyles;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotesListItemLayout extends LinearLayout {

    private final int baseId = 123;

    private NoteItem itemData;
    private FrameLayout itemFrame;
    private ImageView alertIcon, imageView, topIcon;
    private TextView titleView, timeView, nameView;
    private CheckBox checkBox;
    private DisplayImageOptions option;
    private String imgStr;
    int state = 0;

    public NotesListItemLayout(Context context) {
        super(context);

        inflate(context, R.layout.note_item, this);

        alertIcon = (ImageView) findViewById(R.id.iv_alert_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        checkBox = (CheckBox) findViewById(android.R.id.checkbox);
        itemFrame = (FrameLayout)findViewById(R.id.note_item);
        imageView = (ImageView) findViewById(R.id.tv_image);
        topIcon = (ImageView) findViewById(R.id.iv_roof_place);

        // Resource string handed to NoteDataUtils.getFormattedMsg with each snippet when the title
        // is formatted.
        imgStr = context.getString(R.string.note_img_replacement);

        // Shows the shortcut icon while loading and caches decoded images in memory; built once
        // and reused by every bind of this row.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.shortcut_icon)
                .cacheInMemory(true)
                .build();
    }

    public void bind(Context context, NoteItem noteItem, boolean isChoiceMode, boolean checked) {
        //设置是否显示checkbox
        if (isChoiceMode && noteItem.getType() == NotesContract.TYPE_NOTE) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(checked);
        } else {
            checkBox.setVisibility(GONE);
        }
        // The old image and pin are cleared first so a reused row never shows them from its
        // previous item.
        imageView.setImageBitmap(null);
        // INVISIBLE rather than GONE keeps the thumbnail's space in the row even when the note has
        // no image.
        imageView.setVisibility(INVISIBLE);
        topIcon.setVisibility(GONE);
        itemData = noteItem;
        // Order of checks: the call-record folder by its id, then notes whose parent is that
        // folder, then everything else.
        if (noteItem.getId() == NotesContract.ID_CALL_RECORD_FOLDER) {
            //文件夹部分的界面显示
            nameView.setVisibility(GONE);
            alertIcon.setVisibility(VISIBLE);
            titleView.setTextAppearance(context, R.style.TextAppearancePrimaryItem);
            titleView.setText(noteItem.getSnippet() + context.getString(R.string.format_folder_files_count, noteItem.getNotesCount()));
            alertIcon.setImageResource(R.drawable.call_record);
        } else if (noteItem.getParentId() == NotesContract.ID_CALL_RECORD_FOLDER) {
            //通话记录相关笔记的界面显示
            nameView.setVisibility(VISIBLE);
            nameView.setText(noteItem.getDisplayName());
            titleView.setTextAppearance(context, R.style.TextAppearanceSecondaryItem);
            alertIcon.setVisibility(VISIBLE);
            titleView.setText(NoteDataUtils.getFormattedMsg(noteItem.getSnippet(), imgStr));
            if (noteItem.hasAlert()) {
                alertIcon.setImageResource(R.drawable.clock);
            }else {
                alertIcon.setVisibility(GONE);
            }

        } else {
            nameView.setVisibility(GONE);
            titleView.setTextAppearance(context, R.style.TextAppearancePrimaryItem);

            if (noteItem.getType() == NotesContract.TYPE_FOLDER) {
                //文件夹部分的界面显示
                titleView.setText(noteItem.getSnippet() +
                        context.getString(R.string.format_folder_files_count, noteItem.getNotesCount()));
                alertIcon.setVisibility(GONE);
            } else {
                titleView.setText(NoteDataUtils.getFormattedMsg(noteItem.getSnippet(), imgStr));
                // This local imgStr shadows the field, so the field keeps the replacement text
                // used on the line above.
                String imgStr = HtmlImageTags.extractImgTags(noteItem.getSnippet());
                if (!TextUtils.isEmpty(imgStr)){
                    imageView.setVisibility(VISIBLE);
                    // Keeps the text between the first and last double quote, e.g. a tag holding
                    // src="/sdcard/a.jpg" yields /sdcard/a.jpg.
                    imgStr = imgStr.substring(imgStr.indexOf("\"")+1,imgStr.lastIndexOf("\""));
                    if(!imgStr.startsWith("content://")&&!imgStr.startsWith("file://")){
                        imgStr = "file:/"+imgStr;
                    }
                    ImageLoader.getInstance().displayImage(imgStr, imageView, option);
                }
                if (noteItem.hasAlert()) {
                    alertIcon.setImageResource(R.drawable.clock);
                    alertIcon.setVisibility(VISIBLE);
                }else {
                    alertIcon.setVisibility(GONE);
                }

                if (noteItem.hasRoof()){
                    topIcon.setImageResource(R.drawable.ic_top);
                    topIcon.setVisibility(VISIBLE);
                }else {
                    topIcon.setVisibility(GONE);
                }
            }
        }

        // The modified date goes to DateUtils as epoch milliseconds and shows relative to now,
        // such as "5 minutes ago".
        timeView.setText(DateUtils.getRelativeTimeSpanString(noteItem.getModifiedDate()));
        setBackground(noteItem);
    }

    /**
     * Notes get a background picked by their color id; folders of either kind share one folder
     * background whatever their color id.
     */
    private void setBackground(NoteItem noteItem) {
        int id = noteItem.getBgColorId();
        if (noteItem.getType() == NotesContract.TYPE_NOTE) {
            setBackgroundResource(NoteStyles.ListIcons.getIcon(id));
        } else {
            setBackgroundResource(NoteStyles.ListIcons.getFolderIcon());
        }
    }

    public NoteItem getItemData() {
        return itemData;
    }


    /**
     * Only the title text changes; context, choice mode and checked are ignored, and other views
     * keep their last bound state.
     */
    public void setTitle(Context context, String title, boolean isInChoiceMode, boolean checked) {
        titleView.setText(title);
    }
}
