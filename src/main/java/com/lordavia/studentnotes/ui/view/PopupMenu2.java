/*
 * A dialog without a title holding one ListView. setItems binds IconTextItem rows through an
 * ArrayAdapter, show or showAsDropDown refreshes and opens the dialog, and a row tap closes it
 * before calling the listener. setItems must come before either show call, because show uses the
 * adapter, and a listener must be set before any row is tapped.
 */
package com.lordavia.studentnotes.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A small menu of icon and text rows in a dialog. The list has the id android.R.id.list. Tapping
 * a row dismisses the menu and reports the row's position.
 */
public class PopupMenu2 {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final Dialog dialog;
    private final ListView listView;
    /**
     * Null until setItems runs; each later call replaces it whole.
     */
    private ArrayAdapter<IconTextItem> adapter;
    private ItemClickListener listener;

    public PopupMenu2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        // A fixed id lets callers find the list from the dialog, as TestNotes.tapMenu does.
        listView.setId(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is already closed when the listener runs, even if the listener opens
                // another dialog.
                dialog.dismiss();
                listener.onItemClick(position);
            }
        });
        dialog.setContentView(listView);
    }

    public void setItems(List<IconTextItem> items) {
        adapter = new ArrayAdapter<IconTextItem>(dialog.getContext(),
                android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are bound from the item each time, so a renamed item shows its new text.
                TextView row = (TextView) super.getView(position, convertView, parent);
                IconTextItem item = getItem(position);
                row.setText(item.getText());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                // Padding in pixels, not dp, between icon and text.
                row.setCompoundDrawablePadding(16);
                return row;
            }
        };
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu in the middle of the screen. */
    public void show() {
        // Rebinds the rows, so text or icons changed on the items since setItems show up.
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    /** Shows the menu with its top left corner at the anchor's bottom left corner. */
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = location[0];
        // Screen coordinates from getLocationOnScreen; with TOP|LEFT gravity, x and y offset the
        // window from the top left. Example: an anchor at (40, 200) that is 48 high puts the menu
        // at (40, 248).
        params.y = location[1] + anchor.getHeight();
        dialog.getWindow().setAttributes(params);
        show();
    }
}
