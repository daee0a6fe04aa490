/*
 * A soft keyboard layout that creates its own key type for every key read from XML and keeps the
 * enter and toggle keys so their look can change later. Keyboard parsing calls createKeyFromXml
 * from inside the super constructor, which is how mEnterKey and mToggleKey are set before any call
 * to setImeOptions. setImeOptions then relabels the enter key from the editor's action and the
 * toggle key from a language id. Language, orientation and input mode are stored as plain values
 * for callers to read back. TalravikKey picks drawable states from the key's sticky, modifier and
 * pressed flags.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class TalravikKeyboard extends Keyboard {

    /**
     * These fields have no initializers on purpose: values assigned during the super constructor
     * would be overwritten by an initializer that runs after super() returns.
     */
    private Key mEnterKey;
    private Key mToggleKey;
    private int mLanguage;
    private int mToggleLanguage;
    private int mOrientation;
    private int mInputMode;
    
    public TalravikKeyboard(Context context, int xmlLayoutResId, int orientation, int inputMode) {
        // inputMode is also passed as the layout mode id, so only rows whose keyboard mode matches
        // it are loaded.
        super(context, xmlLayoutResId, inputMode);
        setOrientation(orientation);
        setInputMode(inputMode);
    }
    
    public int getToggleLanguage(){
        return mToggleLanguage;
    }
    
    /**
     * Maps a language id to the string resource shown on the toggle key; LANG_NONE, LANG_ENGLISH
     * and any unknown id all give tg_english, while LANG_TAMIL gives tg_tamil.
     */
    private int getToggleLanguageString(int toggleLanguage){
    	int strId;
    	
    	switch(toggleLanguage){
    		case TalravikKeyboardManager.LANG_NONE:
    			strId = R.string.tg_english; break;
    		case TalravikKeyboardManager.LANG_HINDI:
    			strId = R.string.tg_hindi; break;
    		case TalravikKeyboardManager.LANG_TAMIL:
    			strId = R.string.tg_tamil; break;
    		case TalravikKeyboardManager.LANG_KANNADA:
    			strId = R.string.tg_kannada; break;
    		case TalravikKeyboardManager.LANG_ENGLISH:
    			strId = R.string.tg_english; break;
    		case TalravikKeyboardManager.LANG_TELUGU:
    			strId = R.string.tg_telugu; break;
    		case TalravikKeyboardManager.LANG_MALAYALAM:
    			strId = R.string.tg_malayalam; break;
    		case TalravikKeyboardManager.LANG_MARATHI:
    			strId = R.string.tg_marathi; break;
    		default:
    			strId = R.string.tg_english; break;
    	}
    	
		return strId;
    }
    
    /**
     * Both keys may be null if the layout has no key with that code, so each block is skipped in
     * that case.
     */
    void setImeOptions(Resources res, int mode, int options, int prevLangId) {
        if (mEnterKey != null) {
            // Reset some of the rarely used attributes.
            mEnterKey.popupCharacters = null;
            mEnterKey.popupResId = 0;
            mEnterKey.text = null;
            // Keeping IME_FLAG_NO_ENTER_ACTION in the mask means a flagged action matches no case:
            // IME_ACTION_DONE (6) with the flag (0x40000000) gives 0x40000006, which goes to
            // default and does not get the Done label.
            switch (options&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_go_key);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_next_key);
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_done_key);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    mEnterKey.iconPreview = res.getDrawable(
                            R.drawable.sym_keyboard_search_holo);
                    mEnterKey.icon = res.getDrawable(
                            R.drawable.sym_keyboard_search_holo);
                    mEnterKey.label = res.getText(R.string.label_search_key);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = null;
                    mEnterKey.label = res.getText(R.string.label_send_key);
                    break;
                default:
                    // In IM mode the enter key types a smiley instead
                    if (mode == TalravikKeyboardManager.MODE_IM) {
                        mEnterKey.icon = null;
                        mEnterKey.iconPreview = null;
                        mEnterKey.label = ":-)";
                        mEnterKey.text = ":-) ";
                    }
                    break;
            }
        }
        if(mToggleKey != null){
            mToggleKey.icon = null;
            mToggleKey.iconPreview = null;
        	// The label and mToggleLanguage are set from the same prevLangId, so getToggleLanguage
        	// reports the language the key shows.
        	mToggleKey.label = res.getText(getToggleLanguageString(prevLangId));
        	mToggleLanguage = prevLangId;
        }
    }
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        Key key = new TalravikKey(res, parent, x, y, parser);
        // Runs for every key during parsing; if more than one key carries the enter or toggle
        // code, the last one parsed is kept.
        if (key.codes[0] == TalravikIMEtamil.KEYCODE_ENTER) {
            mEnterKey = key;
        }
        if (key.codes[0] == TalravikIMEtamil.KEYCODE_TOGGLE) {
            mToggleKey = key;
        }
        return key;
    }

    public void setLanguage(int language){
    	mLanguage = language;
    }
    
    public int getLanguage(){
    	return mLanguage;
    }
    
    public void setOrientation(int orientation){
    	mOrientation = orientation;
    }
    
    public int getOrientation(){
    	return mOrientation;
    }
    
    public void setInputMode(int inputMode){
    	mInputMode = inputMode;
    }
    
    public int getInputMode(){
    	return mInputMode;
    }
    
    /**
     * Key whose drawable state arrays let the background selector draw sticky and modifier keys
     * differently from ordinary keys.
     */
    static class TalravikKey extends Key {
        private static final int[] KEY_STATE_NORMAL_ON = { 
            android.R.attr.state_checkable, 
            android.R.attr.state_single 
        };

        private static final int[] KEY_STATE_NORMAL_OFF = {
            android.R.attr.state_checkable
        };

        private static final int[] KEY_STATE_NORMAL_PRESSED_ON = { 
            android.R.attr.state_checkable, 
            android.R.attr.state_single,
            android.R.attr.state_pressed 
        };

        private static final int[] KEY_STATE_NORMAL_PRESSED_OFF = {
            android.R.attr.state_checkable,
            android.R.attr.state_pressed
        };

        private final int[] KEY_STATE_FUNCTIONAL_NORMAL = {
            android.R.attr.state_single
        };

        private final int[] KEY_STATE_FUNCTIONAL_PRESSED = {
            android.R.attr.state_single,
            android.R.attr.state_pressed
        };
        
        public TalravikKey(Resources res, Row parent, int x, int y,
                XmlResourceParser parser) {
            super(res, parent, x, y, parser);

        }

        @Override
        public int[] getCurrentDrawableState() {
            // Sticky keys always get state_checkable, with state_single added when the key is a
            // modifier. For example, a sticky modifier that is pressed gives checkable, single,
            // pressed. Non-sticky modifiers get single without checkable. Plain keys that are
            // neither fall back to the base class states.
            int[] states = KEY_STATE_NORMAL_OFF;
            if (sticky) {
                if (modifier) {
                    if (pressed) {
                        states = KEY_STATE_NORMAL_PRESSED_ON;
                    } else {
                        states = KEY_STATE_NORMAL_ON;
                    }
                } else {
                    if (pressed) {
                        states = KEY_STATE_NORMAL_PRESSED_OFF;
                    } else {
                        states = KEY_STATE_NORMAL_OFF;
                    }
                }
            } else {
                if (modifier) {
                    if (pressed) {
                        states = KEY_STATE_FUNCTIONAL_PRESSED;
                    } else {
                        states = KEY_STATE_FUNCTIONAL_NORMAL;
                    }
                } else {
                    states = super.getCurrentDrawableState();
                }
            }
            return states;
        }
        
    }
}
