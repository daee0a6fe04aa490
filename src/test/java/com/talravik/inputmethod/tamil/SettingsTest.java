/*
 * Tests the options key and the settings screen. With one enabled input method, the options key
 * starts TalravikIMEtamilSettings directly; with more, it shows a two-item dialog for the picker
 * or the settings. The preference test clicks the settings screen's three rows, then checks that
 * haptic feedback, key sound and the key preview change once input starts again.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ImeTestCase {

    /**
     * Fills the shadow manager's enabled list with count placeholder entries; only their number
     * matters to the options key.
     */
    private void enableInputMethods(int count) {
        List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
        for (int i = 0; i < count; i++) {
            list.add(new InputMethodInfo("com.example", "Ime" + i, "Ime" + i, null));
        }
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(list);
    }

    private String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the next activity started from the application and returns its class name, or null
        // when none was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void optionsKeyOpensSettingsOrTheOptionsDialog() {
        enableInputMethods(1);
        open();
        tap(TalravikKeyboardView.KEYCODE_OPTIONS);
        assertEquals(TalravikIMEtamilSettings.class.getName(), nextStartedActivity());

        // With two enabled input methods the same key shows a dialog instead.
        enableInputMethods(2);
        open();
        tap(TalravikKeyboardView.KEYCODE_OPTIONS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Select input method, Talravik keyboard settings]",
                java.util.Arrays.toString(shadowOf(dialog).getItems()));
        // Item 0 shows the picker and starts no activity.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(1, FeedbackShadows.pickerShown);
        assertEquals(null, nextStartedActivity());

        tap(TalravikKeyboardView.KEYCODE_OPTIONS);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(TalravikIMEtamilSettings.class.getName(), nextStartedActivity());
    }

    @Test
    public void preferencesTakeEffectAtTheNextStart() {
        open();
        tap(Keyboard.KEYCODE_DELETE);
        // Both values are still -1 from reset, so with default preferences delete plays no haptic
        // feedback and no sound.
        assertEquals(-1, FeedbackShadows.hapticFeedback);
        assertEquals(-1, FeedbackShadows.soundEffect);
        // the key popup, on by default, is read and used at this start
        assertTrue(view().isPreviewEnabled());

        TalravikIMEtamilSettings settings = Robolectric.buildActivity(TalravikIMEtamilSettings.class)
                .setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Clicks rows 0 to 2 of the screen, toggling each of its three preferences once.
        for (int i = 0; i < 3; i++) {
            screen.onItemClick(settings.getListView(), null, i, 0);
        }

        // Starting input again on the same service is what applies the changed preferences.
        start(InputType.TYPE_CLASS_TEXT, 0);
        assertFalse(view().isPreviewEnabled());
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, FeedbackShadows.hapticFeedback);
        // Once both are switched on, delete plays FX_KEYPRESS_DELETE and VIRTUAL_KEY feedback.
        assertEquals(AudioManager.FX_KEYPRESS_DELETE, FeedbackShadows.soundEffect);
    }
}
