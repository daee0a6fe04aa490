/*
 * Tests the main keyboard through ImeTestCase. It opens on the Tamil layout with an English
 * toggle, keeps vowel signs to the right of the cursor with their consonant, and deletes a letter
 * together with its signs. It also remembers the language across services, labels enter from the
 * editor's action, picks a layout from the input type and switches to landscape keyboards on
 * rotation. Keys are found by label, and key() fails the test when no such key exists, so each
 * bare key() call checks which layout is showing.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TalravikKeyboardTest extends ImeTestCase {

    @Test
    public void keyboardOpensWithTamilKeysAndEnglishToggle() {
        open();
        // The class must match exactly: the input view is TalravikKeyboardView, not the base view.
        assertSame(TalravikKeyboardView.class, view().getClass());
        assertTrue(view().isAttachedToWindow());
        key(view().getKeyboard(), "க");
        // The toggle reads ABC on the Tamil layout and அஆ on the English one.
        assertEquals("ABC", key(view().getKeyboard(), TalravikIMEtamil.KEYCODE_TOGGLE).label.toString());
        type("அ");
        assertEquals("அ", text());
    }

    @Test
    public void tamilKeysTypeAndKeepVowelSignsAfterTheCursorAttached() {
        open();
        type("அ", "க");
        assertEquals("அக", text());

        edit.setText("கா");
        // The cursor sits between க and its sign ா. Typing ம goes after the sign, giving காம.
        edit.setSelection(1);
        type("ம");
        assertEquals("காம", text());
    }

    @Test
    public void spaceTypesWithTheKeyPreviewOn() {
        open();
        // the key popup preference is on by default
        assertTrue(view().isPreviewEnabled());
        type("அ");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        type("a");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        // There are three spaces in all: after அ, after a, and one from the symbols layout, so the
        // last two are adjacent.
        assertEquals("அ a  ", text());
    }

    @Test
    public void backspaceDeletesLetterWithItsVowelSigns() {
        open();
        edit.setText("அகொ");
        edit.setSelection(3);
        // The cursor is at the end of the three characters அ, க and ொ. Delete removes க with ொ,
        // leaving அ.
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("அ", text());

        // signs after the cursor go with the letter before it
        edit.setText("பகொ");
        // Position 2 lies between க and ொ, and delete takes both, leaving ப.
        edit.setSelection(2);
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("ப", text());
    }

    @Test
    public void toggleSwitchesLanguageAndIsKeptForTheNextStart() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        key(view().getKeyboard(), "Q");
        assertEquals("அஆ", key(view().getKeyboard(), TalravikIMEtamil.KEYCODE_TOGGLE).label.toString());

        // A new service created after onDestroy still opens on English, so the language choice
        // outlives the service.
        ime.onDestroy();
        open();
        key(view().getKeyboard(), "Q");
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        key(view().getKeyboard(), "க");
    }

    @Test
    public void enterSendsNewlineAndShowsTheEditorAction() {
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        type("அ");
        tap(TalravikIMEtamil.KEYCODE_ENTER);
        assertEquals("அ\n", text());

        // labels[i] is expected on the enter key for actions[i], and each pass builds a new
        // service with that imeOptions value.
        String[] labels = {"Go", "Next", "Done", "Search", "Send"};
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND};
        for (int i = 0; i < actions.length; i++) {
            open(InputType.TYPE_CLASS_TEXT, actions[i]);
            assertEquals(labels[i], key(view().getKeyboard(), TalravikIMEtamil.KEYCODE_ENTER).label.toString());
        }
    }

    @Test
    public void enterTypesSmileyInShortMessages() {
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        tap(TalravikIMEtamil.KEYCODE_ENTER);
        // In short-message fields enter types a smiley and a space instead of a newline, even with
        // the multi-line flag set.
        assertEquals(":-) ", text());
    }

    @Test
    public void fieldTypesChooseTheKeyboard() {
        // Password, email and URI fields open layouts with a lower-case q key; the email layout
        // also has @ and the URI layout /.
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        key(view().getKeyboard(), "q");
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        type("q", "@");
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, 0);
        type("q", "/");
        assertEquals("q@q/", text());
        // Number, phone and date-time fields each show a layout with a key labelled 1.
        open(InputType.TYPE_CLASS_NUMBER, 0);
        key(view().getKeyboard(), "1");
        open(InputType.TYPE_CLASS_PHONE, 0);
        key(view().getKeyboard(), "1");
        open(InputType.TYPE_CLASS_DATETIME, 0);
        key(view().getKeyboard(), "1");
        open(InputType.TYPE_CLASS_TEXT, 0);
        key(view().getKeyboard(), "க");
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        // Plain text opens in Tamil, and its English layout has a comma key.
        key(view().getKeyboard(), ",");
    }

    @Test
    public void rotationUsesTheLandscapeKeyboards() {
        open();
        RuntimeEnvironment.setQualifiers("+land");
        // The service is told about the new configuration as the system would tell it, and posted
        // work is then run.
        ime.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        TalravikKeyboard keyboard = (TalravikKeyboard) view().getKeyboard();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, keyboard.getOrientation());
        // In landscape, consonant keys point to the landscape popup layout.
        assertEquals(TalravikConfig.kbd_tamil_popup_landscape, key(keyboard, "க").popupResId);
    }
}
