/*
 * Builds a popup keyboard whose keys are relabelled from per-language tables of code points,
 * either as vowels or as the popup key's label plus a modifier. A caller constructs it from a
 * layout resource, calls setLanguage, then setPopupKey; setPopupKey at once runs setKeyLabels,
 * which reads mLanguage, mModeId and mXmlLayoutResId, so language and mode must already be in
 * place. setKeyLabels picks a table row from the popup key's first code, asks
 * PopupViewLanguageAlternatives how many keys to fill, then fills each key's label and commit
 * text. The nested class is stateless and only indexes its static tables.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class TalravikPopupKeyboard extends Keyboard {
    /**
     * Holds one of the TalravikKeyboardManager LANG_ values. It stays 0 until setLanguage; a value
     * matching no case makes popupKeyCount return 0, so no key is relabelled.
     */
    private int mLanguage;
    /**
     * Only the three-argument constructor sets this. With the other constructor it stays 0 and is
     * still passed as the mode to every table lookup.
     */
    private int mModeId;
    /**
     * Compared against the big-characters landscape popup layout ids, which switch landscape
     * lookups over to the portrait tables.
     */
    private int mXmlLayoutResId;
    /**
     * Stays null until setPopupKey, and setKeyLabels dereferences it without a check.
     */
    private Key mPopupKey = null ;

    /**
     * These two values are row indices into every table in PopupViewLanguageAlternatives, so they
     * must stay 0 and 1.
     */
    public static final int POPUP_ALIGNMENT_LEFT = 0;
    public static final int POPUP_ALIGNMENT_RIGHT = 1;
    /**
     * Matched against the popup key's first code in setKeyLabels. Only 4 gives left alignment; 6
     * and any other code fall through to right alignment.
     */
    public static final int KEYCODE_LEFT_ALIGNMENT = 4;
    public static final int KEYCODE_RIGHT_ALIGNMENT = 6;

    /**
     * Builds the keys from a character sequence. mModeId is not set here, so it remains 0.
     */
    public TalravikPopupKeyboard(Context context, int xmlLayoutResId, 
    			CharSequence characters, int columns, int horizontalPadding) {
        super(context, xmlLayoutResId, characters, columns, horizontalPadding);
        mXmlLayoutResId = xmlLayoutResId;
    }

    public TalravikPopupKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
        mModeId = modeId;
        mXmlLayoutResId = xmlLayoutResId;
    }

    /**
     * Only stores the value and does not relabel existing keys, so a call after setPopupKey has no
     * effect until setPopupKey runs again.
     */
    public void setLanguage(int language) {
        mLanguage = language;
    }
    
    /**
     * Relabels immediately, which makes the call order matter. A null key throws
     * NullPointerException in setKeyLabels.
     */
    public void setPopupKey(Key popupKey) {
    	mPopupKey = popupKey;
    	setKeyLabels();
    }
    

    // BEGIN popup unicodes
    public static class PopupViewLanguageAlternatives {

        // In every table, row 0 is used for left-aligned popups and row 1 for right-aligned ones.

    	private static final int[][] TAMIL_MODIFIER_UNICODES_PORTRAIT = {
		{3018, 3019, 3020, 3009, 3010, 3014, 3015, 3016, ' ', 3006, 3007, 3008, 3021},
		{3020, 3019, 3018, 3016, 3015, 3014, 3010, 3009, 3021, 3008, 3007, 3006, ' '}
        };

    	/**
    	 * Each row has 13 entries, matching the count popupKeyCount gives for Tamil. The space
    	 * entry sits at index 6 here and at index 8 in the portrait table.
    	 */
    	private static final int[][] TAMIL_MODIFIER_UNICODES_LANDSCAPE = {
		{3014, 3015, 3016, 3018, 3019, 3020, ' ', 3006, 3007, 3008, 3009, 3010, 3021},
		{3020, 3019, 3018, 3016, 3015, 3014, 3021, 3010, 3009, 3008, 3007, 3006, ' '}
        };
        
        /**
         * Kannada tables have 14 entries per row, matching popupKeyCount's 14 for Kannada.
         */
        private static final int[][] KANNADA_MODIFIER_UNICODES_LANDSCAPE = {
		{3270, 3271, 3272, 3274, 3275, 3276, 3267, ' ', 3262, 3263, 3264, 3265, 3266, 3277},
		{3267, 3276, 3275, 3274, 3272, 3271, 3270, 3277, 3266, 3265, 3264, 3263, 3262, ' '}
        };

    	private static final int[][] KANNADA_MODIFIER_UNICODES_PORTRAIT = {
		{3272, 3274, 3275, 3276, 3265, 3266, 3270, 3271, 3267, ' ', 3262, 3263, 3264, 3277},
		{3276, 3275, 3274, 3272, 3267, 3271, 3270, 3266, 3265, 3277, 3264, 3263, 3262, ' '}
        };
        
    	private static final int[][] KANNADA_MODIFIER_VOWELS_PORTRAIT = {
		{3216, 3218, 3219, 3220, 3209, 3210, 3214, 3215, 3212, 3205, 3206, 3207, 3208, 3211},
		{3220, 3219, 3218, 3216, 3212, 3215, 3214, 3210, 3209, 3211, 3208, 3207, 3206, 3205}
        };

    	private static final int[][] KANNADA_MODIFIER_VOWELS_LANDSCAPE = {
		{3214, 3215, 3216, 3218, 3219, 3220, 3212, 3205, 3206, 3207, 3208, 3209, 3210, 3211},
		{3212, 3220, 3219, 3218, 3216, 3215, 3214, 3211, 3210, 3209, 3208, 3207, 3206, 3205}
        };
        
    	/**
    	 * Telugu rows hold 15 entries, matching popupKeyCount's count for Telugu.
    	 */
    	private static final int[][] TELUGU_MODIFIER_UNICODES_LANDSCAPE = {
            {3139, 3140, 3142, 3143, 3144, 3146, 3147, 3148, ' ', 3134, 3135, 3136, 3137, 3138, 3149},
            {3148, 3147, 3146, 3144, 3143, 3142, 3140, 3139, 3149, 3138, 3137, 3136, 3135, 3134, ' '}
        };

    	private static final int[][] TELUGU_MODIFIER_UNICODES_PORTRAIT = {
            {3142, 3143, 3144, 3146, 3147, 3148, 3137, 3138, 3139, 3140, ' ', 3134, 3135, 3136, 3149},
            {3148, 3147, 3146, 3144, 3143, 3142, 3140, 3139, 3138, 3137, 3149, 3136, 3135, 3134, ' '}
        };

    	private static final int[][] TELUGU_MODIFIER_VOWELS_PORTRAIT = {
            {3086, 3087, 3088, 3090, 3091, 3092, 3081, 3082, 3083, 3168, 3077, 3078, 3079, 3080, 3074},
            {3092, 3091, 3090, 3088, 3087, 3086, 3168, 3083, 3082, 3081, 3074, 3080, 3079, 3078, 3077}
        };

        private static final int[][] TELUGU_MODIFIER_VOWELS_LANDSCAPE = {
            {3168, 3086, 3087, 3088, 3090, 3091, 3092, 3074, 3077, 3078, 3079, 3080, 3081, 3082, 3083},
            {3074, 3092, 3091, 3090, 3088, 3087, 3086, 3168, 3083, 3082, 3081, 3080, 3079, 3078, 3077}
        };
    	
    	private static final int[][] MALAYALAM_MODIFIER_UNICODES_LANDSCAPE = {
		{3398, 3399, 3400, 3402, 3403, 3404, 3395, ' ', 3390, 3391, 3392, 3393, 3394, 3405},
		{3395, 3404, 3403, 3402, 3400, 3399, 3398, 3405, 3394, 3393, 3392, 3391, 3390, ' '}
        };

    	private static final int[][] MALAYALAM_MODIFIER_UNICODES_PORTRAIT = {
		{3402, 3403, 3404, 3405, 3395, 3398, 3399, 3400, ' ', 3390, 3391, 3392, 3393, 3394},
		{3405, 3404, 3403, 3402, 3400, 3399, 3398, 3395, 3394, 3393, 3392, 3391, 3390, ' '}
        };
        
    	/**
    	 * Both Malayalam vowel tables have 13 entries per row, while the Malayalam modifier tables
    	 * have 14. popupKeyCount reflects this by returning 13 only for key code 3333.
    	 */
    	private static final int[][] MALAYALAM_MODIFIER_VOWELS_PORTRAIT = {
		{3344, 3346, 3347, 3348, 3337, 3338, 3342, 3343, 3333, 3334, 3335, 3336, 3339},
		{3348, 3347, 3346, 3344, 3343, 3342, 3338, 3337, 3339, 3336, 3335, 3334, 3333}
        };

    	private static final int[][] MALAYALAM_MODIFIER_VOWELS_LANDSCAPE = {
		{3342, 3343, 3344, 3346, 3347, 3348, 3333, 3334, 3335, 3336, 3337, 3338, 3339},
		{3348, 3347, 3346, 3344, 3343, 3342, 3339, 3338, 3337, 3336, 3335, 3334, 3333}
        };
    	
    	/**
    	 * Hindi and Marathi share these two tables, which are used whatever the mode or layout.
    	 */
    	private static final int[][] HINDI_MODIFIER_UNICODES = {
		{2371, 2375, 2376, 2379, 2380, 2381,' ', 2366, 2367, 2368, 2369, 2370},
		{2381, 2380, 2379, 2376, 2375, 2371, 2370, 2369, 2368, 2367, 2366, ' '}
        };
    	private static final int[][] HINDI_VOWEL_UNICODES = {
		{2315, 2319, 2320, 2323, 2324, 2384, 2309, 2310, 2311, 2312, 2313, 2314},
		{2384, 2324, 2323, 2320, 2319, 2315, 2314, 2313, 2312, 2311, 2310, 2309}
        };
    	
    	
        /**
         * Returns how many popup keys setKeyLabels fills. keyCode matters only for Malayalam, and
         * any unmatched language returns 0. The count must not exceed either the table row length
         * or the number of keys in the layout, or the lookups or keys[i] throw.
         */
        public static int popupKeyCount(int language, int keyCode) {
        	int keyCount = 0;
        	switch(language){
        	case TalravikKeyboardManager.LANG_HINDI:
        	case TalravikKeyboardManager.LANG_MARATHI:
        		keyCount = 12;
        		break;
        	case TalravikKeyboardManager.LANG_TAMIL:
        		keyCount = 13;
        		break;
        	case TalravikKeyboardManager.LANG_KANNADA:
        		keyCount = 14;
        		break;
        	case TalravikKeyboardManager.LANG_MALAYALAM:
        		if(keyCode == 3333)
        			keyCount = 13;
        		else	
        			keyCount = 14;
        		break;
        	case TalravikKeyboardManager.LANG_TELUGU:
        		keyCount = 15;
        		break;
        	}
        	return keyCount;	
        }

        /**
         * Picks a table by language, then by mode and layout. Tamil treats both
         * mode_landscape_left and mode_landscape_right as landscape, while Malayalam and Kannada
         * test mode_landscape. For Malayalam, Tamil and Kannada, the big-characters landscape
         * layout uses the portrait table. Telugu ignores the layout id, and Hindi and Marathi
         * ignore mode. An unmatched language returns 0, and an alignId outside 0..1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static int getModifierUnicode(int language, int keyId, int alignId, int mode, int xmlLayoutResId) {
        	int modifier = 0;
        	switch(language) {
	        	case TalravikKeyboardManager.LANG_HINDI:
	        	case TalravikKeyboardManager.LANG_MARATHI:
	        		modifier = HINDI_MODIFIER_UNICODES[alignId][keyId];
	        		break;
	        	case TalravikKeyboardManager.LANG_MALAYALAM:
	        		if (mode == TalravikConfig.mode_landscape){
	        			if (xmlLayoutResId == TalravikConfig.kbd_malayalam_big_characters_popup_landscape) {
		        			modifier = MALAYALAM_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
		        		}
		        		else {
		        			modifier = MALAYALAM_MODIFIER_UNICODES_LANDSCAPE[alignId][keyId];
		        		}
	        		}
	        		else {
	        			modifier = MALAYALAM_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
	        		}
	        		break;
	        	case TalravikKeyboardManager.LANG_TAMIL:
	        		if ((mode == TalravikConfig.mode_landscape_left) | (mode == TalravikConfig.mode_landscape_right)) {
	        			if (xmlLayoutResId == TalravikConfig.kbd_tamil_big_characters_popup_landscape) {
	        				modifier = TAMIL_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
	        			}
	        			else {
	        				modifier = TAMIL_MODIFIER_UNICODES_LANDSCAPE[alignId][keyId];
	        			}
	        		}
	        		else {
	        			modifier = TAMIL_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
	        		}
	        		break;
	        	case TalravikKeyboardManager.LANG_KANNADA:
	        		if (mode == TalravikConfig.mode_landscape) {
    	    			if (xmlLayoutResId == TalravikConfig.kbd_kannada_big_characters_popup_landscape) {
    	    				modifier = KANNADA_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
    	    			}
    	    			else {
    	    				modifier = KANNADA_MODIFIER_UNICODES_LANDSCAPE[alignId][keyId];
    	    			}
    	    		}
    	    		else {
    	    			modifier = KANNADA_MODIFIER_UNICODES_PORTRAIT[alignId][keyId];
    	    		}
	        		break;
                case TalravikKeyboardManager.LANG_TELUGU:
                    if (mode == TalravikConfig.mode_landscape) {
                        modifier = TELUGU_MODIFIER_UNICODES_LANDSCAPE [alignId][keyId];
                    }
                    else {
                        modifier = TELUGU_MODIFIER_UNICODES_PORTRAIT [alignId][keyId];
                    }
                    break;
	        }
        	return modifier;  
        }
    	
        /**
         * Mirrors getModifierUnicode over the vowel tables. Tamil has no case here and returns 0,
         * which setKeyLabels never reaches because isVowelKey is false for Tamil.
         */
        public static int getVowelUnicode(int language, int keyId, int alignId, int mode, int xmlLayoutResId) {
        	int vowel = 0;
        	switch(language) {
	        	case TalravikKeyboardManager.LANG_HINDI:
	        	case TalravikKeyboardManager.LANG_MARATHI:
	        		vowel = HINDI_VOWEL_UNICODES[alignId][keyId];
	        		break;
	        	case TalravikKeyboardManager.LANG_MALAYALAM:
	        		if (mode == TalravikConfig.mode_landscape) {
    	    			if (xmlLayoutResId == TalravikConfig.kbd_malayalam_big_characters_popup_landscape) {
    	    				vowel = MALAYALAM_MODIFIER_VOWELS_PORTRAIT[alignId][keyId];
    	    			}
    	    			else {
    	    				vowel = MALAYALAM_MODIFIER_VOWELS_LANDSCAPE[alignId][keyId];
    	    			}
    	    		}
    	    		else {
    	    			vowel = MALAYALAM_MODIFIER_VOWELS_PORTRAIT[alignId][keyId];
    	    		}
	        		break;
	        	case TalravikKeyboardManager.LANG_KANNADA:
	        		if (mode == TalravikConfig.mode_landscape) {
    	    			if (xmlLayoutResId == TalravikConfig.kbd_kannada_big_characters_popup_landscape) {
    	    				vowel = KANNADA_MODIFIER_VOWELS_PORTRAIT[alignId][keyId];
    	    			}
    	    			else {
    	    				vowel = KANNADA_MODIFIER_VOWELS_LANDSCAPE[alignId][keyId];
    	    			}
    	    		}
    	    		else {
    	    			vowel = KANNADA_MODIFIER_VOWELS_PORTRAIT[alignId][keyId];
    	    		}
	        		break;
                case TalravikKeyboardManager.LANG_TELUGU:
                        if (mode == TalravikConfig.mode_landscape) {
                            vowel = TELUGU_MODIFIER_VOWELS_LANDSCAPE [alignId][keyId];
                        }
                        else {
                            vowel = TELUGU_MODIFIER_VOWELS_PORTRAIT [alignId][keyId];
                        }
                    break;
	        }
        	return vowel;
        }
    	
        /**
         * True only when keyCode equals the single trigger code listed for the language. Tamil and
         * unknown languages always yield false, so they always take the modifier path.
         */
        public static boolean isVowelKey(int language, int keyCode) {
        	boolean isVowel = false;
        	switch(language) {
	        	case TalravikKeyboardManager.LANG_HINDI:
        		case TalravikKeyboardManager.LANG_MARATHI:
	        		if (keyCode == 2309)
	        			isVowel = true;
	        		break;
	        	case TalravikKeyboardManager.LANG_MALAYALAM:
	        		if (keyCode == 3333)
	        			isVowel = true;
	        		break;
	        	case TalravikKeyboardManager.LANG_KANNADA:
	        		if (keyCode == 3205)
	        			isVowel = true;
	        		break;
	        	case TalravikKeyboardManager.LANG_TELUGU:
	        		if (keyCode == 3077)
	        			isVowel = true;
	        		break;
	        }
        	return isVowel;
        }
    	
    }
    // END popup unicodes
    
    private void setKeyLabels() {
    	// The layout's keys are indexed by position, so key i receives table entry i.
    	List<Key> miniKeys = getKeys();
    	int alignId;
    	// Example: a popup key whose codes[0] is 4 uses row 0, while a key with code 6 uses row 1.
    	if(mPopupKey.codes[0] == KEYCODE_LEFT_ALIGNMENT)
    		alignId = POPUP_ALIGNMENT_LEFT;
    	else
    		alignId = POPUP_ALIGNMENT_RIGHT;
    	
    	Key[] keys = miniKeys.toArray(new Key[miniKeys.size()]);	
    	// The count and the vowel test are recomputed on every pass. The popup key's label must be
    	// non-empty, or codePointAt(0) throws.
    	for(int i=0; i < PopupViewLanguageAlternatives.popupKeyCount(mLanguage, mPopupKey.label.toString().codePointAt(0)); i++){
    		// Example: Hindi with a label starting at 2309 and left alignment gives key 0 the
    		// label and text of code point 2315 alone, with no popup label in front.
    		if(PopupViewLanguageAlternatives.isVowelKey(mLanguage, mPopupKey.label.toString().codePointAt(0))){
    			StringBuilder str = new StringBuilder();
    			int codepoint = PopupViewLanguageAlternatives.getVowelUnicode(mLanguage, i,alignId, mModeId, mXmlLayoutResId);
    			// The Telugu anusvara is shown together with the popup key's own label
    			if(mLanguage == TalravikKeyboardManager.LANG_TELUGU && codepoint == 3074) {
    				str.append(mPopupKey.label);
    			}
    			str.appendCodePoint(codepoint);
    			keys[i].label = str.toString();
    			keys[i].text = str.toString();
    		}
    		else {
	    		// The popup label is copied first, so every non-space modifier key both shows and
	    		// commits the letter plus its modifier.
	    		StringBuilder str = new StringBuilder(mPopupKey.label);
	    		// A space entry only shows the space on the label; the committed text is the bare letter
	    		if(PopupViewLanguageAlternatives.getModifierUnicode(mLanguage, i,alignId, mModeId, mXmlLayoutResId) == ' ') {
	    			// The text is taken before the space is appended, which is what keeps the
	    			// space out of the committed text.
	    			keys[i].text = str.toString();
	    			str.appendCodePoint(PopupViewLanguageAlternatives.getModifierUnicode(mLanguage, i,alignId, mModeId, mXmlLayoutResId));
	    			keys[i].label = str.toString();
	    		}
	    		else {
	    			// Reached for every non-space entry, including a 0 returned for an unmatched
	    			// language or mode. That 0 is appended like any other code point.
	    			str.appendCodePoint(PopupViewLanguageAlternatives.getModifierUnicode(mLanguage, i,alignId, mModeId, mXmlLayoutResId));
	    			keys[i].label = str.toString();
	    			keys[i].text = str.toString();
	    		}
    		}
    	}
    	
    }
}
