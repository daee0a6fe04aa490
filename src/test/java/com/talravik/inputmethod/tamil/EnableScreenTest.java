/*
 * Robolectric tests of the enable screen activity. Its enable button lies below the action bar
 * and, through a confirming dialog, opens the system input method settings. The select button's
 * dialog shows the input method picker, which is counted by FeedbackShadows.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EnableScreenTest extends ImeTestCase {

    /**
     * Clicks a button of the activity and then one button of the dialog it opens. Queued
     * main-looper work is then run, so any activity start or picker call has happened before the
     * caller checks.
     */
    private AlertDialog press(TalravikIMEtamilEnable activity, int buttonId, int dialogButton) {
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(dialogButton).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void enableAndSelectButtonsOpenTheSystemScreens() {
        TalravikIMEtamilEnable activity = Robolectric.setupActivity(TalravikIMEtamilEnable.class);
        int[] location = new int[2];
        activity.findViewById(R.id.enable_button).getLocationInWindow(location);
        // The button's top in window coordinates must be at least the action bar height.
        assertTrue(location[1] + " under the action bar", location[1] >= activity.getActionBar().getHeight());

        // The negative button must start no activity.
        press(activity, R.id.enable_button, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = press(activity, R.id.enable_button, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enable Talravik", shadowOf(dialog).getTitle().toString());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        dialog = press(activity, R.id.select_button, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Select Talravik", shadowOf(dialog).getTitle().toString());
        // Counted by the Picker shadow, which starts at 0 in each test.
        assertEquals(1, FeedbackShadows.pickerShown);
    }
}
