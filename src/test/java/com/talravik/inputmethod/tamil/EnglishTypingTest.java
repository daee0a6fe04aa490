/*
 * Types on the English layout, which KEYCODE_TOGGLE switches to from the Tamil keyboard, and
 * checks capitals and symbols through the editor text.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishTypingTest extends ImeTestCase {

    @Test
    public void shiftGivesOneCapitalAndSentencesStartCapitalised() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        // Each label is looked up on the keyboard shown at that moment, so finding "H" and "W"
        // also shows that the layout is shifted at each sentence start.
        type("H", "i", ".");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        type("W", "e");
        // Shift covers one letter only, so B is a capital and the e after it is not.
        tap(Keyboard.KEYCODE_SHIFT);
        type("B", "e");
        assertEquals("Hi. WeBe", text());
    }

    @Test
    public void symbolKeysTypeSymbolsAndShiftedSymbols() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        type("1");
        tap(Keyboard.KEYCODE_SHIFT);
        type("~");
        tap(Keyboard.KEYCODE_SHIFT);
        type("2");
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        // Looking up ?123 fails the test unless the second mode change has left a layout carrying
        // that key.
        key(view().getKeyboard(), "?123");
        assertEquals("1~2", text());
    }
}
