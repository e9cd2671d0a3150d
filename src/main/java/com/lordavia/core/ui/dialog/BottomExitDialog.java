/*
 * A DialogFragment that builds an AlertDialog with the exit message and two buttons. Leave
 * finishes the hosting activity. Cancel has no listener, so it only dismisses. The dialog's window
 * is moved to the bottom of the screen before the fragment shows it.
 */
package com.lordavia.core.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import com.lordavia.core.R;

/**
 * Asks at the bottom of the screen whether to leave: leave finishes the activity, cancel stays.
 */
public class BottomExitDialog extends DialogFragment {

    public static BottomExitDialog newInstance() {
        return new BottomExitDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity is the activity that hosts the fragment, so leaving closes
                        // that screen and not only the dialog.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The window exists once create has run, so gravity is set here, before the fragment shows
        // the dialog.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
