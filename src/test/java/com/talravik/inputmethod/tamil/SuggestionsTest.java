/*
 * Tests the candidate strip. Tamil and English prefixes offer dictionary words, and a tapped
 * suggestion replaces the prefix. An unknown word is offered for the user dictionary and then kept
 * by a new service. A known word closes the strip. A lone English i is capitalised, with an offer
 * to undo it. Password fields show no strip.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.text.InputType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest extends ImeTestCase {

    @Test
    public void tamilPrefixShowsDictionaryWordsAndATapReplacesIt() {
        open();
        type("அ", "க");
        assertTrue(candidatesShown());
        // The word's place in the list is not fixed, so it is looked up before picking.
        int index = suggestions().indexOf("அகதி");
        assertTrue(index >= 0);
        pick(index);
        type("ந");
        // Picking replaced அக with அகதி and a space, and typing continues after it.
        assertEquals("அகதி ந", text());
    }

    @Test
    public void englishSuggestionsFollowCapitals() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        type("H", "e", "l");
        List<CharSequence> words = suggestions();
        assertFalse(words.isEmpty());
        for (CharSequence word : words) {
            assertTrue(word.toString(), word.toString().startsWith("Hel"));
        }
        pick(0);
        // An English pick also adds a trailing space after the word.
        assertEquals(words.get(0) + " ", text());

        // back at a sentence start, caps locked
        edit.setText("");
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        // Two toggles switch to Tamil and back to English on the cleared editor.
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        touch(view(), key(view().getKeyboard(), Keyboard.KEYCODE_SHIFT), 1000);
        type("H", "E", "L");
        for (CharSequence word : suggestions()) {
            assertTrue(word.toString(), word.toString().startsWith("HEL"));
            // With caps locked every suggestion is fully upper case, not just capitalised.
            assertEquals(word.toString().toUpperCase(), word.toString());
        }

        // few words start with "jit", and "jiujitsu" after them holds it too: only the first are offered
        edit.setText("");
        // Caps lock is still on, so these letters are capitals too.
        type("J", "I", "T");
        for (CharSequence word : suggestions()) {
            assertTrue(word.toString(), word.toString().startsWith("JIT"));
        }
    }

    @Test
    public void unknownWordIsAddedToTheUserDictionaryAndKept() {
        open();
        type("ஞ", "ஞ");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        // ஞஞ is not in the dictionary, so space leaves an offer to add it as the only suggestion.
        assertEquals("[Add \"ஞஞ\" to Dictionary]", suggestions().toString());
        pick(0);
        assertEquals("ஞஞ ", text());
        // Picking the offer keeps the text unchanged and hides the strip.
        assertFalse(candidatesShown());

        edit.setText("");
        type("ஞ");
        assertEquals("ஞஞ", suggestions().get(0).toString());

        // A new service created after onDestroy still offers the word, so the user dictionary
        // outlives the service.
        ime.onDestroy();
        edit.setText("");
        open();
        type("ஞ");
        assertEquals("ஞஞ", suggestions().get(0).toString());
    }

    @Test
    public void knownWordIsNotOffered() {
        open();
        type("அ", "க", "ல");
        assertTrue(candidatesShown());
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        // அகல is a known word, so space hides the strip instead of offering to add it.
        assertFalse(candidatesShown());
    }

    @Test
    public void loneEnglishIBecomesCapitalAndTheOfferUndoesIt() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        type("W", "e");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        type("i");
        tap(TalravikIMEtamil.KEYCODE_SPACE);
        assertEquals("We I ", text());
        assertEquals("[i]", suggestions().toString());
        pick(0);
        type("a");
        // Picking i puts it back in place and keeps the space, so a follows it.
        assertEquals("We i a", text());
    }

    @Test
    public void passwordFieldsShowNoSuggestions() {
        open();
        tap(TalravikIMEtamil.KEYCODE_TOGGLE);
        // Toggles to English first, then restarts input on a password field: letters still type
        // but the candidates area stays hidden.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 0);
        type("h", "e", "l");
        assertEquals("hel", text());
        assertFalse(candidatesShown());
    }
}
