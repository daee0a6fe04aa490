/*
 * Looks up, at run time, the integer resource IDs of keyboard layouts (type xml), word list files
 * (type raw) and mode ids (type id) by name in the app's own package, and stores them in static
 * fields so other code can read them without compiled references. The constructor must run before
 * anything reads these fields. Until then every field holds Java's default 0, the same value
 * Resources.getIdentifier returns for a name it cannot find, so every language looks unsupported.
 * isLanguageSupported turns the stored IDs into a yes or no for one language code, and
 * getSupportedLanguageCount and getDefaultLanguage are both built on it. Because the fields are
 * static, each new instance overwrites the values every other instance sees.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.content.res.Resources;

/**
 * An instance keeps no state of its own. Its methods only read the static fields, so which
 * instance is used makes no difference once any constructor call has filled them.
 */
public class TalravikConfig {

	/**
	 * Each kbd_ field holds the ID of the xml resource with the same name, or 0 when no such
	 * layout is packaged. Of each language's group, only the plain one, such as kbd_english or
	 * kbd_tamil, is tested by isLanguageSupported. The caps, landscape, popup and symbols variants
	 * can be 0 while the language still counts as supported, so code that loads a variant has to
	 * handle a 0 ID itself.
	 */
	public static int kbd_english_caps_landscape;
	public static int kbd_english_caps_locked_landscape;
	public static int kbd_english_caps_locked;
	public static int kbd_english_caps;
	public static int kbd_english_landscape;
	public static int kbd_english_symbols_landscape;
	public static int kbd_english_symbols_shift_landscape;
	public static int kbd_english_symbols_shift;
	public static int kbd_english_symbols;
	public static int kbd_english;
	public static int kbd_hindi_landscape;
	public static int kbd_hindi_popup_landscape_punctuation;
	public static int kbd_hindi_popup_landscape_signs;
	public static int kbd_hindi_popup_landscape;
	public static int kbd_hindi_popup_punctuation;
	public static int kbd_hindi_popup_signs;
	public static int kbd_hindi_popup;
	public static int kbd_hindi_symbols_landscape;
	public static int kbd_hindi_symbols;
	public static int kbd_hindi;
	public static int kbd_kannada_big_characters_popup_landscape;
	public static int kbd_kannada_big_characters_popup;
	public static int kbd_kannada_landscape;
	public static int kbd_kannada_popup_landscape_signs;
	public static int kbd_kannada_popup_landscape;
	public static int kbd_kannada_popup_signs;
	public static int kbd_kannada_popup;
	public static int kbd_kannada_symbols_landscape;
	public static int kbd_kannada_symbols;
	public static int kbd_kannada;
	public static int kbd_malayalam_big_characters_popup_landscape;
	public static int kbd_malayalam_big_characters_popup;
	public static int kbd_malayalam_landscape;
	public static int kbd_malayalam_popup_landscape_signs;
	public static int kbd_malayalam_popup_landscape;
	public static int kbd_malayalam_popup_signs;
	public static int kbd_malayalam_popup;
	public static int kbd_malayalam_symbols_landscape;
	public static int kbd_malayalam_symbols;
	public static int kbd_malayalam_vowels_popup_landscape;
	public static int kbd_malayalam_vowels_popup;
	public static int kbd_malayalam;
	public static int kbd_marathi_landscape;
	public static int kbd_marathi_popup_landscape_punctuation;
	public static int kbd_marathi_popup_landscape_signs;
	public static int kbd_marathi_popup_landscape;
	public static int kbd_marathi_popup_punctuation;
	public static int kbd_marathi_popup_signs;
	public static int kbd_marathi_popup;
	public static int kbd_marathi_symbols_landscape;
	public static int kbd_marathi_symbols;
	public static int kbd_marathi;
	public static int kbd_tamil_big_characters_popup_landscape;
	public static int kbd_tamil_big_characters_popup;
	public static int kbd_tamil_landscape;
	public static int kbd_tamil_popup_landscape;
	public static int kbd_tamil_popup;
	public static int kbd_tamil_symbols_landscape;
	public static int kbd_tamil_symbols;
	public static int kbd_tamil;
	public static int kbd_telugu_landscape;
	public static int kbd_telugu_popup_landscape_signs;
	public static int kbd_telugu_popup_landscape;
	public static int kbd_telugu_popup_signs;
	public static int kbd_telugu_popup;
	public static int kbd_telugu_symbols_landscape;
	public static int kbd_telugu_symbols;
	public static int kbd_telugu;
	/**
	 * Word list IDs come in pairs per language. isLanguageSupported tests only the plain _txt ID,
	 * so a language with a word list but no _freq_txt resource is still reported as supported and
	 * its freq field stays 0.
	 */
	public static int english_freq_txt;
	public static int english_txt;
	public static int hindi_freq_txt;
	public static int hindi_txt;
	public static int kannada_freq_txt;
	public static int kannada_txt;
	public static int malayalam_freq_txt;
	public static int malayalam_txt;
	public static int marathi_freq_txt;
	public static int marathi_txt;
	public static int tamil_freq_txt;
	public static int tamil_txt;
	public static int telugu_freq_txt;
	public static int telugu_txt;
	/**
	 * These hold ids of type id rather than files. No method in this class reads them; they are
	 * only filled by the constructor.
	 */
	public static int mode_normal;
	public static int mode_url;
	public static int mode_email;
	public static int mode_im;
	public static int mode_landscape_left;
	public static int mode_landscape_right;
	public static int mode_landscape;
	public static int mode_portrait_left;
	public static int mode_portrait_right;
	public static int mode_portrait;

	/**
	 * Each field is assigned from its own independent lookup, so the order of the statements does
	 * not matter. A missing name leaves just that one field at 0 rather than throwing. The package
	 * name from context decides whose resources are searched, and res is the table the names are
	 * resolved against.
	 */
	public TalravikConfig(Context context, Resources res) {
		// For example, if no kbd_english_caps_landscape xml exists in the package, this field
		// becomes 0 and the remaining lookups still run.
		kbd_english_caps_landscape = res.getIdentifier(
				"kbd_english_caps_landscape", "xml", context.getPackageName());
		kbd_english_caps_locked_landscape = res.getIdentifier(
				"kbd_english_caps_locked_landscape", "xml",
				context.getPackageName());
		kbd_english_caps_locked = res.getIdentifier("kbd_english_caps_locked",
				"xml", context.getPackageName());
		kbd_english_caps = res.getIdentifier("kbd_english_caps", "xml",
				context.getPackageName());
		kbd_english_landscape = res.getIdentifier("kbd_english_landscape",
				"xml", context.getPackageName());
		kbd_english_symbols_landscape = res.getIdentifier(
				"kbd_english_symbols_landscape", "xml",
				context.getPackageName());
		kbd_english_symbols_shift_landscape = res.getIdentifier(
				"kbd_english_symbols_shift_landscape", "xml",
				context.getPackageName());
		kbd_english_symbols_shift = res.getIdentifier(
				"kbd_english_symbols_shift", "xml", context.getPackageName());
		kbd_english_symbols = res.getIdentifier("kbd_english_symbols", "xml",
				context.getPackageName());
		kbd_english = res.getIdentifier("kbd_english", "xml",
				context.getPackageName());
		kbd_hindi_landscape = res.getIdentifier("kbd_hindi_landscape", "xml",
				context.getPackageName());
		kbd_hindi_popup_landscape_punctuation = res.getIdentifier(
				"kbd_hindi_popup_landscape_punctuation", "xml",
				context.getPackageName());
		kbd_hindi_popup_landscape_signs = res.getIdentifier(
				"kbd_hindi_popup_landscape_signs", "xml",
				context.getPackageName());
		kbd_hindi_popup_landscape = res.getIdentifier(
				"kbd_hindi_popup_landscape", "xml", context.getPackageName());
		kbd_hindi_popup_punctuation = res.getIdentifier(
				"kbd_hindi_popup_punctuation", "xml", context.getPackageName());
		kbd_hindi_popup_signs = res.getIdentifier("kbd_hindi_popup_signs",
				"xml", context.getPackageName());
		kbd_hindi_popup = res.getIdentifier("kbd_hindi_popup", "xml",
				context.getPackageName());
		kbd_hindi_symbols_landscape = res.getIdentifier(
				"kbd_hindi_symbols_landscape", "xml", context.getPackageName());
		kbd_hindi_symbols = res.getIdentifier("kbd_hindi_symbols", "xml",
				context.getPackageName());
		// The resource type string must match where the resource lives. The same name looked up
		// under the wrong type, say "raw" instead of "xml", also yields 0.
		kbd_hindi = res
				.getIdentifier("kbd_hindi", "xml", context.getPackageName());
		kbd_kannada_big_characters_popup_landscape = res
				.getIdentifier("kbd_kannada_big_characters_popup_landscape",
						"xml", context.getPackageName());
		kbd_kannada_big_characters_popup = res.getIdentifier(
				"kbd_kannada_big_characters_popup", "xml",
				context.getPackageName());
		kbd_kannada_landscape = res.getIdentifier("kbd_kannada_landscape",
				"xml", context.getPackageName());
		kbd_kannada_popup_landscape_signs = res.getIdentifier(
				"kbd_kannada_popup_landscape_signs", "xml",
				context.getPackageName());
		kbd_kannada_popup_landscape = res.getIdentifier(
				"kbd_kannada_popup_landscape", "xml", context.getPackageName());
		kbd_kannada_popup_signs = res.getIdentifier(
				"kbd_kannada_popup_signs", "xml", context.getPackageName());
		kbd_kannada_popup = res.getIdentifier("kbd_kannada_popup", "xml",
				context.getPackageName());
		kbd_kannada_symbols_landscape = res.getIdentifier(
				"kbd_kannada_symbols_landscape", "xml",
				context.getPackageName());
		kbd_kannada_symbols = res.getIdentifier("kbd_kannada_symbols", "xml",
				context.getPackageName());
		kbd_kannada = res.getIdentifier("kbd_kannada", "xml",
				context.getPackageName());
		kbd_malayalam_big_characters_popup_landscape = res.getIdentifier(
				"kbd_malayalam_big_characters_popup_landscape", "xml",
				context.getPackageName());
		kbd_malayalam_big_characters_popup = res.getIdentifier(
				"kbd_malayalam_big_characters_popup", "xml",
				context.getPackageName());
		kbd_malayalam_landscape = res.getIdentifier("kbd_malayalam_landscape",
				"xml", context.getPackageName());
		kbd_malayalam_popup_landscape_signs = res.getIdentifier(
				"kbd_malayalam_popup_landscape_signs", "xml",
				context.getPackageName());
		kbd_malayalam_popup_landscape = res.getIdentifier(
				"kbd_malayalam_popup_landscape", "xml", context.getPackageName());
		kbd_malayalam_popup_signs = res.getIdentifier(
				"kbd_malayalam_popup_signs", "xml", context.getPackageName());
		kbd_malayalam_popup = res.getIdentifier("kbd_malayalam_popup", "xml",
				context.getPackageName());
		kbd_malayalam_symbols_landscape = res.getIdentifier(
				"kbd_malayalam_symbols_landscape", "xml",
				context.getPackageName());
		kbd_malayalam_symbols = res.getIdentifier("kbd_malayalam_symbols",
				"xml", context.getPackageName());
		kbd_malayalam_vowels_popup_landscape = res.getIdentifier(
				"kbd_malayalam_vowels_popup_landscape", "xml",
				context.getPackageName());
		kbd_malayalam_vowels_popup = res.getIdentifier(
				"kbd_malayalam_vowels_popup", "xml", context.getPackageName());
		kbd_malayalam = res.getIdentifier("kbd_malayalam", "xml",
				context.getPackageName());
		kbd_marathi_landscape = res.getIdentifier("kbd_marathi_landscape",
				"xml", context.getPackageName());
		kbd_marathi_popup_landscape_punctuation = res.getIdentifier(
				"kbd_marathi_popup_landscape_punctuation", "xml",
				context.getPackageName());
		kbd_marathi_popup_landscape_signs = res.getIdentifier(
				"kbd_marathi_popup_landscape_signs", "xml",
				context.getPackageName());
		kbd_marathi_popup_landscape = res.getIdentifier(
				"kbd_marathi_popup_landscape", "xml", context.getPackageName());
		kbd_marathi_popup_punctuation = res.getIdentifier(
				"kbd_marathi_popup_punctuation", "xml", context.getPackageName());
		kbd_marathi_popup_signs = res.getIdentifier("kbd_marathi_popup_signs",
				"xml", context.getPackageName());
		kbd_marathi_popup = res.getIdentifier("kbd_marathi_popup", "xml",
				context.getPackageName());
		kbd_marathi_symbols_landscape = res.getIdentifier(
				"kbd_marathi_symbols_landscape", "xml",
				context.getPackageName());
		kbd_marathi_symbols = res.getIdentifier("kbd_marathi_symbols", "xml",
				context.getPackageName());
		kbd_marathi = res.getIdentifier("kbd_marathi", "xml",
				context.getPackageName());
		kbd_tamil_big_characters_popup_landscape = res.getIdentifier(
				"kbd_tamil_big_characters_popup_landscape", "xml",
				context.getPackageName());
		kbd_tamil_big_characters_popup = res.getIdentifier(
				"kbd_tamil_big_characters_popup", "xml",
				context.getPackageName());
		kbd_tamil_landscape = res.getIdentifier("kbd_tamil_landscape", "xml",
				context.getPackageName());
		kbd_tamil_popup_landscape = res.getIdentifier(
				"kbd_tamil_popup_landscape", "xml", context.getPackageName());
		kbd_tamil_popup = res.getIdentifier("kbd_tamil_popup", "xml",
				context.getPackageName());
		kbd_tamil_symbols_landscape = res.getIdentifier(
				"kbd_tamil_symbols_landscape", "xml", context.getPackageName());
		kbd_tamil_symbols = res.getIdentifier("kbd_tamil_symbols", "xml",
				context.getPackageName());
		kbd_tamil = res.getIdentifier("kbd_tamil", "xml",
				context.getPackageName());
		kbd_telugu_landscape = res.getIdentifier("kbd_telugu_landscape", "xml",
				context.getPackageName());
		kbd_telugu_popup_landscape_signs = res.getIdentifier(
				"kbd_telugu_popup_landscape_signs", "xml",
				context.getPackageName());
		kbd_telugu_popup_landscape = res.getIdentifier(
				"kbd_telugu_popup_landscape", "xml", context.getPackageName());
		kbd_telugu_popup_signs = res.getIdentifier("kbd_telugu_popup_signs",
				"xml", context.getPackageName());
		kbd_telugu_popup = res.getIdentifier("kbd_telugu_popup", "xml",
				context.getPackageName());
		kbd_telugu_symbols_landscape = res.getIdentifier(
				"kbd_telugu_symbols_landscape", "xml", context.getPackageName());
		kbd_telugu_symbols = res.getIdentifier("kbd_telugu_symbols", "xml",
				context.getPackageName());
		kbd_telugu = res.getIdentifier("kbd_telugu", "xml",
				context.getPackageName());
		// From here the lookups switch to type raw, because the word lists are plain files kept
		// with the raw resources rather than parsed xml.
		english_freq_txt = res.getIdentifier("english_freq_txt", "raw",
				context.getPackageName());
		english_txt = res.getIdentifier("english_txt", "raw",
				context.getPackageName());
		hindi_freq_txt = res.getIdentifier("hindi_freq_txt", "raw",
				context.getPackageName());
		hindi_txt = res.getIdentifier("hindi_txt", "raw",
				context.getPackageName());
		kannada_freq_txt = res.getIdentifier("kannada_freq_txt", "raw",
				context.getPackageName());
		kannada_txt = res.getIdentifier("kannada_txt", "raw",
				context.getPackageName());
		malayalam_freq_txt = res.getIdentifier("malayalam_freq_txt", "raw",
				context.getPackageName());
		malayalam_txt = res.getIdentifier("malayalam_txt", "raw",
				context.getPackageName());
		marathi_freq_txt = res.getIdentifier("marathi_freq_txt", "raw",
				context.getPackageName());
		marathi_txt = res.getIdentifier("marathi_txt", "raw",
				context.getPackageName());
		tamil_freq_txt = res.getIdentifier("tamil_freq_txt", "raw",
				context.getPackageName());
		tamil_txt = res.getIdentifier("tamil_txt", "raw",
				context.getPackageName());
		telugu_freq_txt = res.getIdentifier("telugu_freq_txt", "raw",
				context.getPackageName());
		telugu_txt = res.getIdentifier("telugu_txt", "raw",
				context.getPackageName());
		// Mode ids use type id, so they resolve to ids declared in resource files, not to separate
		// files of their own.
		mode_normal = res
				.getIdentifier("mode_normal", "id", context.getPackageName());
		mode_url = res.getIdentifier("mode_url", "id", context.getPackageName());
		mode_email = res.getIdentifier("mode_email", "id",
				context.getPackageName());
		mode_im = res.getIdentifier("mode_im", "id", context.getPackageName());
		mode_landscape_left = res.getIdentifier("mode_landscape_left", "id",
				context.getPackageName());
		mode_landscape_right = res.getIdentifier("mode_landscape_right", "id",
				context.getPackageName());
		mode_landscape = res.getIdentifier("mode_landscape", "id",
				context.getPackageName());
		mode_portrait_left = res.getIdentifier("mode_portrait_left", "id",
				context.getPackageName());
		mode_portrait_right = res.getIdentifier("mode_portrait_right", "id",
				context.getPackageName());
		mode_portrait = res.getIdentifier("mode_portrait", "id",
				context.getPackageName());
	}
	
	// language codes: 1 Hindi, 2 Tamil, 3 Kannada, 4 English, 5 Telugu, 6 Malayalam, 7 Marathi
	public boolean isLanguageSupported(int inLanguage)
	{
		// Starting at false means any code not matched by a case below is reported as unsupported,
		// for example LANG_NONE or an arbitrary int such as 99.
		boolean LangSupported = false;
		// Java only accepts constant expressions as case labels, so the TalravikKeyboardManager
		// LANG_ values used here are compile-time constants. No two of them can be equal, or this
		// switch would not compile.
		switch(inLanguage)
		{
		case TalravikKeyboardManager.LANG_HINDI:
			// A language needs both its main layout and its word list. For example, if kbd_hindi
			// is nonzero but hindi_txt is 0 because the Hindi word list is absent, the result
			// stays false. Each case follows this same two-ID test.
			if (TalravikConfig.kbd_hindi != 0 && TalravikConfig.hindi_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_TAMIL:
			if (TalravikConfig.kbd_tamil != 0 && TalravikConfig.tamil_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_KANNADA:
			if (TalravikConfig.kbd_kannada != 0 && TalravikConfig.kannada_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_ENGLISH:
			if (TalravikConfig.kbd_english != 0 && TalravikConfig.english_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_TELUGU:
			if (TalravikConfig.kbd_telugu != 0 && TalravikConfig.telugu_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_MALAYALAM:
			if (TalravikConfig.kbd_malayalam != 0 && TalravikConfig.malayalam_txt != 0) {
				LangSupported = true;
			}
			break;
		case TalravikKeyboardManager.LANG_MARATHI:
			if (TalravikConfig.kbd_marathi != 0 && TalravikConfig.marathi_txt != 0) {
				LangSupported = true;
			}
			break;
		}
		// There is a single exit, so every path returns the flag. It is true only when the matched
		// case found both IDs nonzero.
		return LangSupported;
	}
	/**
	 * The result is between 0 and 7, one for each language code checked here. It calls
	 * isLanguageSupported once per language, so it also returns 0 if no TalravikConfig has been
	 * constructed yet.
	 */
	int getSupportedLanguageCount(){
		// Every check is a separate if rather than an else-if, so all seven languages are counted
		// and none of them stops the tally early.
		int count = 0;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_HINDI))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_TAMIL))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_KANNADA))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_ENGLISH))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_TELUGU))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_MALAYALAM))
			count ++;
		if(isLanguageSupported(TalravikKeyboardManager.LANG_MARATHI))
			count ++;
		return count;
	}
	/**
	 * The first supported language in the fixed order Hindi, Tamil, Kannada, Telugu, Malayalam,
	 * Marathi is returned. English is not one of the candidates.
	 */
	int getDefaultLanguage(){
		// LANG_NONE is also the result when English is the only supported language, because no
		// branch below tests English. For example, with only kbd_english and english_txt nonzero,
		// getSupportedLanguageCount returns 1 while this method returns LANG_NONE.
		int defaultLang = TalravikKeyboardManager.LANG_NONE; //in case no language is supported
		// The else-if chain stops at the first match. If Hindi's layout is missing but Tamil and
		// Telugu are both fully present, Tamil is chosen and Telugu is never checked.
		if(isLanguageSupported(TalravikKeyboardManager.LANG_HINDI))
			defaultLang = TalravikKeyboardManager.LANG_HINDI;//if hindi is supported make it a default entry
		else if(isLanguageSupported(TalravikKeyboardManager.LANG_TAMIL))
			defaultLang = TalravikKeyboardManager.LANG_TAMIL;//not hindi, but tamil is supported, so make it a default entry
		else if(isLanguageSupported(TalravikKeyboardManager.LANG_KANNADA))
			defaultLang = TalravikKeyboardManager.LANG_KANNADA;//not hindi, not tamil, so make kannada a default entry
		else if(isLanguageSupported(TalravikKeyboardManager.LANG_TELUGU))
			defaultLang = TalravikKeyboardManager.LANG_TELUGU;
		else if(isLanguageSupported(TalravikKeyboardManager.LANG_MALAYALAM))
			defaultLang = TalravikKeyboardManager.LANG_MALAYALAM;
		else if(isLanguageSupported(TalravikKeyboardManager.LANG_MARATHI))
			defaultLang = TalravikKeyboardManager.LANG_MARATHI;
		
		// Callers get either one of the six candidate codes or LANG_NONE. This method never
		// returns LANG_ENGLISH.
		return defaultLang;
	}
}
