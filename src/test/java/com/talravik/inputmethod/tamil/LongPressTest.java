/*
 * Tests long presses. On a Tamil consonant a long press opens the vowel-sign popup, and the chosen
 * key's label and the typed text are checked. On shift it locks caps, and on space it opens the
 * input method picker without typing anything.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest extends ImeTestCase {

    /** Long-presses the consonant, checks the popup key's label and taps it. */
    private void popup(String consonant, int index, String label) {
        // A 1000 ms hold triggers the view's long press, which shows the popup window.
        touch(view(), key(view().getKeyboard(), consonant), 1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TalravikKeyboardBaseView popupView = (TalravikKeyboardBaseView) popup.getContentView();
        // Popup keys are taken by index, so the expected labels tie these tests to the order of
        // keys in the popup layouts.
        Keyboard.Key key = popupView.getKeyboard().getKeys().get(index);
        assertEquals(label, key.label.toString());
        touch(popupView, key, 0);
        // Tapping a popup key must also close its window.
        assertFalse(popup.isShowing());
    }

    @Test
    public void consonantPopupTypesVowelSignsInPortrait() {
        open();
        popup("க", 0, "கொ");
        assertEquals("கொ", text());
        // the blank entry types the bare consonant
        popup("க", 8, "க ");
        assertEquals("கொக", text());
        // right half: the table's right-aligned row
        popup("ட", 6, "டூ");
        assertEquals("கொகடூ", text());
    }

    @Test
    public void consonantPopupTypesVowelSignsInLandscape() {
        // The qualifier is set before open, so the keyboards are built for landscape. The same
        // indices then give other signs: index 0 for க is கெ here but கொ in portrait.
        RuntimeEnvironment.setQualifiers("+land");
        open();
        popup("க", 0, "கெ");
        popup("ட", 6, "ட்");
        assertEquals("கெட்", text());
    }

    @Test
    public void longPressOnShiftLocksCaps() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        touch(view(), key(view().getKeyboard(), Keyboard.KEYCODE_SHIFT), 1000);
        type("Q", "W", "E");
        assertEquals("QWE", text());
    }

    @Test
    public void longPressOnSpaceOpensThePicker() {
        open();
        touch(view(), key(view().getKeyboard(), TalravikIMEtamil.KEYCODE_SPACE), 1000);
        assertEquals(1, FeedbackShadows.pickerShown);
        // The picker count goes from 0 to 1 and nothing is typed.
        assertEquals("", text());
    }
}
