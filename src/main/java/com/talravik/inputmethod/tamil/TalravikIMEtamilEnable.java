/*
 * An activity that helps the user turn on and pick this keyboard through two buttons, each of
 * which opens its own confirmation dialog through the activity's managed dialog calls. Clicking a
 * button calls showDialog with a dialog id, and the framework calls onCreateDialog to build the
 * alert for that id. Pressing OK in the enable dialog opens the system input method settings
 * screen. Pressing OK in the select dialog opens the system input method picker. Cancel in either
 * dialog only closes it.
 */
package com.talravik.inputmethod.tamil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

public class TalravikIMEtamilEnable extends Activity {

    /**
     * Dialog ids passed to showDialog and matched in the onCreateDialog switch; they must stay
     * distinct or one button would open the other's dialog.
     */
    private static final int ENABLE_MESSAGE = 0;
	private static final int SELECT_MESSAGE = 1;

    private View.OnClickListener mEnableListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
           showDialog(ENABLE_MESSAGE);
        }};

    private View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
           showDialog(SELECT_MESSAGE);
        }};
        
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talravik_enable);

        // Both ids must exist in the talravik_enable layout, or findViewById returns null and
        // setOnClickListener throws.
        Button enableButton = findViewById(R.id.enable_button);
        enableButton.setOnClickListener(mEnableListener);
        Button selectButton = findViewById(R.id.select_button);
        selectButton.setOnClickListener(mSelectListener);
    }

    @Override
    protected Dialog onCreateDialog(int id) { 
        // Stays null for any id other than the two constants, so no dialog is built for it.
        Dialog dialog = null;
        switch (id) {
        case ENABLE_MESSAGE:
            dialog = (new AlertDialog.Builder(this))
                .setIcon(R.drawable.ic_dialog_keyboard)
                .setTitle(R.string.EnableTalravik)
                .setMessage(R.string.enable_talravik_assurance)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Sends the user to the system screen where input methods are switched on,
                        // since that step happens outside this app.
                        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    // Left empty because an alert button already closes its dialog when pressed.
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            break;
        case SELECT_MESSAGE:
        	
            dialog = (new AlertDialog.Builder(this))
                .setIcon(R.drawable.ic_dialog_keyboard)
                .setTitle(R.string.SelectTalravik)
                .setMessage(R.string.select_talravik_input)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The picker is a system dialog, so it needs the system input method
                        // service rather than anything held by this activity.
                        InputMethodManager inputMethodManager = 
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showInputMethodPicker();
                    }
                })
                .setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            break;

        }
        return dialog;
    }
}
