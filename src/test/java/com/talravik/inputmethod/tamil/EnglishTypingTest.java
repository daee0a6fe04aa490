package com.talravik.inputmethod.tamil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishTypingTest extends ImeTestCase {

    @Test
    public void shiftGivesOneCapitalAndSentencesStartCapitalised() {
        open();
        tap(8);
        type("H", "i", ".");
        tap(32);
        type("W", "e");
        tap(-1);
        type("B", "e");
        assertEquals("Hi. WeBe", text());
    }

    @Test
    public void symbolKeysTypeSymbolsAndShiftedSymbols() {
        open();
        tap(8);
        tap(-2);
        type("1");
        tap(-1);
        type("~");
        tap(-1);
        type("2");
        tap(-2);
        key(view().getKeyboard(), "?123");
        assertEquals("1~2", text());
    }
}
