/*
 * Tracks the keyboard's language, orientation, symbol mode, shift state, input mode and IME
 * options in one shared instance, and maps them to a layout that is shown on the input view. Each
 * public event method changes part of that state and then calls the private update(), which forces
 * English for email, URL and password fields and looks up a layout id in KEYBOARDS. It then gets a
 * TalravikKeyboard for that id from a cache, or builds one, and sets it on the service's input
 * view. init must be called before any event method, because update() dereferences the stored
 * service.
 */
package com.talravik.inputmethod.tamil;

import android.content.res.Configuration;

import java.util.HashMap;

public class TalravikKeyboardManager {
	/**
	 * Created eagerly, so getInstance never returns null; init fills the service and regional
	 * language on this same instance.
	 */
	private static final TalravikKeyboardManager sInstance = new TalravikKeyboardManager();

	public static final int MODE_NONE = 0;
	public static final int MODE_TEXT = 1;
	public static final int MODE_SYMBOLS = 2;
	public static final int MODE_PHONE = 3;
	public static final int MODE_URL = 4;
	public static final int MODE_EMAIL = 5;
	public static final int MODE_IM = 6;
	public static final int MODE_WEB = 7;
	public static final int MODE_TEXT_PASSWORD = 8;
	public static final int MODE_PHONE_PASSWORD = 9;

	public static final int SYMBOL_MODE_FALSE = 0;
	public static final int SYMBOL_MODE_TRUE = 1;

	public static final int OR_PORTRAIT = 0;
	public static final int OR_LANDSCAPE = 1;

	// SHIFT_MODE_NONE : no caps, no capslock, no symbolshift
	// SHIFT_MODE_CAPS_TEMP : caps ON
	// SHIFT_MODE_CAPS_FULL : permanent caps will be ON
	// SHIFT_MODE_SYMBOLS : symbol shift will be ON
	public static final int SHIFT_MODE_NONE = 0;
	/**
	 * Shift values are added to the symbol mode to index a layout array, so they double as
	 * offsets: in English, symbol mode 1 plus CAPS_TEMP 2 gives index 3, the shifted symbols
	 * layout. SHIFT_MODE_SYMBOLS has the same value as CAPS_TEMP.
	 */
	public static final int SHIFT_MODE_CAPS_TEMP = 2;
	public static final int SHIFT_MODE_CAPS_FULL = 4;
	public static final int SHIFT_MODE_SYMBOLS = 2;

	public static final int LANG_NONE = 0;
	public static final int LANG_HINDI = 1;
	public static final int LANG_TAMIL = 2;
	public static final int LANG_KANNADA = 3;
	public static final int LANG_ENGLISH = 4;
	public static final int LANG_TELUGU = 5;
	public static final int LANG_MALAYALAM = 6;
	public static final int LANG_MARATHI = 7;

	// Shift key events
	public static final int SHIFT_KEY_PRESSED_EVENT = 0;
	public static final int SHIFT_KEY_LONG_PRESSED_EVENT = 1;
	public static final int SHIFT_SENTENCE_START_ON = 2;
	public static final int SHIFT_SENTENCE_START_OFF = 3;

	// symbol key events
	public static final int SYMBOL_KEY_PRESSED_EVENT = 0;

	/**
	 * A LANG_ constant; update() indexes KEYBOARDS with it minus 1, so only values 1 to 7 select a
	 * layout.
	 */
	private int mCurrentLanguage;
	private int mCurrentInputMode;
	private int mCurrentSymbolMode = SYMBOL_MODE_FALSE;
	private int mCurrentOrientation = OR_PORTRAIT;
	private int mCurrentShiftMode = SHIFT_MODE_NONE;
	/**
	 * Symbol and letter shift states are kept separately, so leaving the symbol layout restores
	 * whatever letter shift was active before.
	 */
	private int mCurrentSymbolShiftMode = SHIFT_MODE_NONE;
	private int mCurrentLetterShiftMode = SHIFT_MODE_NONE;
	private int mCurrentImeOptions;

	/**
	 * The last non-English language set. It is the target of the one-touch toggle and the second
	 * language passed to setImeOptions.
	 */
	private int mRegionalLanguage;
	/**
	 * Keyed by layout id; a cached entry is reused only while its orientation and keyboard mode
	 * still match.
	 */
	private final HashMap<Integer, TalravikKeyboard> mKeyboardCache = new HashMap<Integer, TalravikKeyboard>();

	private TalravikIMEtamil mInputMethodService;

	public static TalravikKeyboardManager getInstance() {
		return sInstance;
	}

	/**
	 * Stores the service whose input view update() drives, and seeds the toggle target before any
	 * language has been chosen.
	 */
	public static void init(TalravikIMEtamil inputMethodService, int language) {
		sInstance.mInputMethodService = inputMethodService;
		sInstance.mRegionalLanguage = language;
	}

	/**
	 * A language switch clears symbol mode and all three shift states, so the new layout always
	 * opens unshifted on letters.
	 */
	public void updateLanguage(int language) {
		mCurrentLanguage = language;
		if (language != LANG_ENGLISH) {
			mRegionalLanguage = language;
		}

		mCurrentSymbolMode = SYMBOL_MODE_FALSE;
		mCurrentShiftMode = SHIFT_MODE_NONE;
		mCurrentSymbolShiftMode = SHIFT_MODE_NONE;
		mCurrentLetterShiftMode = SHIFT_MODE_NONE;

		update();
	}

	/**
	 * One touch toggle to regional language and english
	 * 
	 * @return regional language or english
	 */
	public int getOneTouchToggle() {
		// Example: with Tamil as the regional language, the method returns English while Tamil is
		// current and Tamil while English is current.
		if (mRegionalLanguage == mCurrentLanguage) {
			return LANG_ENGLISH;
		} else {
			return mRegionalLanguage;
		}
	}

	/**
	 * Takes an android Configuration orientation value, not an OR_ constant; anything other than
	 * landscape counts as portrait.
	 */
	public void updateOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentOrientation = OR_LANDSCAPE;
		} else {
			mCurrentOrientation = OR_PORTRAIT;
		}

		update();
	}

	/**
	 * Entering symbols always starts unshifted. Leaving symbols restores the saved letter shift,
	 * so caps lock survives a round trip through the symbol layout.
	 */
	public void updateSymbolMode(int symbolModeEvent) {
		switch (symbolModeEvent) {
		case SYMBOL_KEY_PRESSED_EVENT:
			if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
				mCurrentSymbolMode = SYMBOL_MODE_TRUE;
				mCurrentSymbolShiftMode = SHIFT_MODE_NONE;
				mCurrentShiftMode = mCurrentSymbolShiftMode;
			} else {
				mCurrentSymbolMode = SYMBOL_MODE_FALSE;
				mCurrentShiftMode = mCurrentLetterShiftMode;
			}
			update();
			break;
		}
	}

	/**
	 * Always reports a change, so every shift press rebuilds the keyboard. None becomes temporary
	 * caps, and either caps state becomes none; the matching letter or symbol shift field is
	 * updated.
	 */
	private boolean updateOnShiftKeyPressedEvent() {
		boolean changed = true;

		switch (mCurrentShiftMode) {
		case SHIFT_MODE_NONE:
			if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
				mCurrentShiftMode = SHIFT_MODE_CAPS_TEMP;
				mCurrentLetterShiftMode = SHIFT_MODE_CAPS_TEMP;
			} else {
				mCurrentShiftMode = SHIFT_MODE_CAPS_TEMP;
				mCurrentSymbolShiftMode = SHIFT_MODE_CAPS_TEMP;
			}
			break;
		case SHIFT_MODE_CAPS_TEMP:
		case SHIFT_MODE_CAPS_FULL:
			mCurrentShiftMode = SHIFT_MODE_NONE;
			if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
				mCurrentLetterShiftMode = SHIFT_MODE_NONE;
			} else {
				mCurrentSymbolShiftMode = SHIFT_MODE_NONE;
			}
			break;
		default:
			break;
		}

		return changed;
	}

	/**
	 * Locks caps from none or temporary caps, but only on the letter layout; in symbol mode, or
	 * when caps are already locked, nothing changes and no rebuild happens.
	 */
	private boolean updateOnShiftKeyLongPressedEvent() {
		boolean changed = false;

		switch (mCurrentShiftMode) {
		case SHIFT_MODE_NONE:
		case SHIFT_MODE_CAPS_TEMP:
			if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
				changed = true;
				mCurrentShiftMode = SHIFT_MODE_CAPS_FULL;
				mCurrentLetterShiftMode = SHIFT_MODE_CAPS_FULL;
			}
			break;
		default:
			break;
		}

		return changed;
	}

	/**
	 * Automatic capitals at a sentence start are skipped for password, email and URL fields. They
	 * apply only when the letter layout is unshifted, so they never override locked caps.
	 */
	private boolean updateOnShiftKeySentenceStartOnEvent() {
		boolean changed = false;

		if (mCurrentInputMode != MODE_PHONE_PASSWORD
				&& mCurrentInputMode != MODE_TEXT_PASSWORD
				&& mCurrentInputMode != MODE_EMAIL
				&& mCurrentInputMode != MODE_URL) {
			switch (mCurrentShiftMode) {
			case SHIFT_MODE_NONE:
				if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
					changed = true;
					mCurrentShiftMode = SHIFT_MODE_CAPS_TEMP;
					mCurrentLetterShiftMode = SHIFT_MODE_CAPS_TEMP;
				}
				break;
			default:
				break;
			}
		}

		return changed;
	}

	/**
	 * Clears only temporary caps, so locked caps stay on. Unlike the ON case, email and URL fields
	 * are not excluded here.
	 */
	private boolean updateOnShiftKeySentenceStartOffEvent() {
		boolean changed = false;

		if (mCurrentInputMode != MODE_PHONE_PASSWORD
				&& mCurrentInputMode != MODE_TEXT_PASSWORD) {
			switch (mCurrentShiftMode) {
			case SHIFT_MODE_CAPS_TEMP:
				if (mCurrentSymbolMode == SYMBOL_MODE_FALSE) {
					changed = true;
					mCurrentShiftMode = SHIFT_MODE_NONE;
					mCurrentLetterShiftMode = SHIFT_MODE_NONE;
				}
				break;
			default:
				break;
			}
		}

		return changed;
	}

	/**
	 * Routes a SHIFT_ event to its handler and rebuilds the keyboard only when that handler
	 * reports a change; unknown events are ignored.
	 */
	public void updateShiftMode(int shiftEvent) {
		boolean changed = false;

		switch (shiftEvent) {
		case SHIFT_KEY_PRESSED_EVENT:
			changed = updateOnShiftKeyPressedEvent();
			break;
		case SHIFT_KEY_LONG_PRESSED_EVENT:
			changed = updateOnShiftKeyLongPressedEvent();
			break;
		case SHIFT_SENTENCE_START_ON:
			changed = updateOnShiftKeySentenceStartOnEvent();
			break;
		case SHIFT_SENTENCE_START_OFF:
			changed = updateOnShiftKeySentenceStartOffEvent();
			break;
		default:
			break;
		}

		if (changed) {
			update();
		}
	}

	/**
	 * Resets every state field at once. Orientation is a Configuration value, and the one shift
	 * value is copied into the current, symbol and letter shift fields.
	 */
	public void update(int language, int orientation, int symbolMode,
			int shiftMode, int inputMode, int imeOptions) {
		mCurrentInputMode = inputMode;

		mCurrentLanguage = language;
		if (mCurrentLanguage != LANG_ENGLISH) {
			mRegionalLanguage = mCurrentLanguage;
		}

		mCurrentSymbolMode = symbolMode;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCurrentOrientation = OR_LANDSCAPE;
		} else {
			mCurrentOrientation = OR_PORTRAIT;
		}
		mCurrentShiftMode = shiftMode;
		mCurrentSymbolShiftMode = shiftMode;
		mCurrentLetterShiftMode = shiftMode;

		mCurrentImeOptions = imeOptions;

		update();
	}

	private void update() {
		// Overwrites mCurrentLanguage itself, so getLanguage and the toggle also see English while
		// such a field is active.
		if (mCurrentInputMode == MODE_EMAIL || mCurrentInputMode == MODE_URL
				|| mCurrentInputMode == MODE_TEXT_PASSWORD
				|| mCurrentInputMode == MODE_PHONE_PASSWORD) {

			mCurrentLanguage = LANG_ENGLISH;
		}

		// symbol mode plus shift mode selects the layout within the language/orientation set
		int keyboardId = KEYBOARDS[mCurrentLanguage - 1][mCurrentOrientation][mCurrentSymbolMode
				+ mCurrentShiftMode];

		mInputMethodService.getInputView().setKeyboard(getKeyboard(keyboardId));
	}

	/**
	 * Reuses the cached keyboard for the id when its orientation and keyboard mode match the
	 * current state; otherwise it builds and caches a new one tagged with the current language.
	 * IME options are applied on every call, even on a cache hit.
	 */
	private TalravikKeyboard getKeyboard(int id) {
		TalravikKeyboard keyboard = mKeyboardCache.get(id);

		int orientation;
		if (mCurrentOrientation == OR_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		// A cached layout built for the other orientation or another keyboard mode is dropped so
		// that a fresh one is built below.
		if (keyboard != null) {
			if ((keyboard.getOrientation() != orientation)
					|| (keyboard.getInputMode() != getKeyboardMode(mCurrentInputMode))) {
				mKeyboardCache.remove(keyboard);
				keyboard = null;
			}
		}

		if (keyboard == null) {
			keyboard = new TalravikKeyboard(mInputMethodService, id, orientation,
					getKeyboardMode(mCurrentInputMode));
			mKeyboardCache.put(id, keyboard);
			keyboard.setLanguage(getLanguage());
		}

		// Passes the language the one-touch toggle would switch to: English while the regional
		// language is current, the regional language otherwise.
		if (mCurrentLanguage == mRegionalLanguage) {
			keyboard.setImeOptions(mInputMethodService.getResources(),
					mCurrentInputMode, mCurrentImeOptions, LANG_ENGLISH);
		} else {
			keyboard.setImeOptions(mInputMethodService.getResources(),
					mCurrentInputMode, mCurrentImeOptions, mRegionalLanguage);
		}

		return keyboard;
	}

	/**
	 * Only URL and email fields get their own keyboard mode; every other input mode, including
	 * unknown values, maps to the normal mode.
	 */
	private int getKeyboardMode(int inputMode) {
		int mode = TalravikConfig.mode_normal;

		switch (inputMode) {
		case MODE_URL:
			mode = TalravikConfig.mode_url;
			break;
		case MODE_EMAIL:
			mode = TalravikConfig.mode_email;
			break;
		case MODE_NONE:
		case MODE_TEXT:
		case MODE_SYMBOLS:
		case MODE_PHONE:
		case MODE_WEB:
		case MODE_TEXT_PASSWORD:
		case MODE_PHONE_PASSWORD:
		default:
			mode = TalravikConfig.mode_normal;
		}

		return mode;
	}

	/**
	 * Checks only the first code point of u against a fixed list of code points for the given
	 * language. Hindi and Marathi share one list, an empty string returns false, and English or
	 * any other language value also returns false.
	 */
	public boolean isUnicodeModifier(String u, int iLanguage) {
		boolean found = false;

		if (u.length() != 0) {
			int code = u.codePointAt(0);

			switch (iLanguage) {
			case LANG_HINDI:
			case LANG_MARATHI:
				if (code == 0x0943 || code == 0x0947 || code == 0x0948
						|| code == 0x094B || code == 0x094C || code == 0x094D
						|| code == 0x093E || code == 0x093F || code == 0x0940
						|| code == 0x0941 || code == 0x0942 || code == 0x0901
						|| code == 0x0902 || code == 0x0903 || code == 0x093C) {
					found = true;
				}
				break;
			case LANG_TAMIL:
				if (code == 0x0BCA || code == 0x0BCB || code == 0x0BCC
						|| code == 0x0BC1 || code == 0x0BC2 || code == 0x0BC6
						|| code == 0x0BC7 || code == 0x0BC8 || code == 0x0BBE
						|| code == 0x0BBF || code == 0x0BC0 || code == 0x0BCD) {
					found = true;
				}
				break;
			case LANG_KANNADA:
				if (code == 0x0CC8 || code == 0x0CCA || code == 0x0CCB
						|| code == 0x0CCC || code == 0x0CC1 || code == 0x0CC2
						|| code == 0x0CC6 || code == 0x0CC7 || code == 0x0CC3
						|| code == 0x0CBE || code == 0x0CBF || code == 0x0CC0
						|| code == 0x0CCD || code == 0x0C83 || code == 0x0CBD
						|| code == 0x0C82 || code == 0x0CBC || code == 0x0CC4) {
					found = true;
				}
				break;
			case LANG_TELUGU:
				if (code == 0x0C48 || code == 0x0C4A || code == 0x0C4B
						|| code == 0x0C4C || code == 0x0C41 || code == 0x0C42
						|| code == 0x0C46 || code == 0x0C47 || code == 0x0C43
						|| code == 0x0C44 || code == 0x0C3E || code == 0x0C3F
						|| code == 0x0C40 || code == 0x0C4D || code == 0x0C03
						|| code == 0x0C02 || code == 0x0C01) {
					found = true;
				}
				break;
			case LANG_MALAYALAM:
				if (code == 0x0D48 || code == 0x0D4A || code == 0x0D4B
						|| code == 0x0D4C || code == 0x0D41 || code == 0x0D42
						|| code == 0x0D46 || code == 0x0D47 || code == 0x0D43
						|| code == 0x0D3E || code == 0x0D3F || code == 0x0D40
						|| code == 0x0D4D || code == 0x0D03 || code == 0x0D02
						|| code == 0x0D44) {
					found = true;
				}
				break;
			default:
				break;
			}
		}
		return found;
	}

	public int getLanguage() {
		return mCurrentLanguage;
	}

	public int getShiftMode() {
		return mCurrentShiftMode;
	}

	public int getSymbolMode() {
		return mCurrentSymbolMode;
	}

	public int getInputMode() {
		return mCurrentInputMode;
	}

	/**
	 * Each per-language array is indexed by symbol mode plus shift mode: entry 0 is letters, entry
	 * 1 is symbols.
	 */
	private static final int[] KBD_HINDI = new int[] {
			TalravikConfig.kbd_hindi,
			TalravikConfig.kbd_hindi_symbols
	};

	private static final int[] KBD_HINDI_LANDSCAPE = new int[] {
			TalravikConfig.kbd_hindi_landscape,
			TalravikConfig.kbd_hindi_symbols_landscape
	};

	private static final int[][] KBDS_HIN = { KBD_HINDI, KBD_HINDI_LANDSCAPE };

	private static final int[] KBD_KANNADA = new int[] {
			TalravikConfig.kbd_kannada,
			TalravikConfig.kbd_kannada_symbols
	};

	private static final int[] KBD_KANNADA_LANDSCAPE = new int[] {
			TalravikConfig.kbd_kannada_landscape,
			TalravikConfig.kbd_kannada_symbols_landscape
	};

	private static final int[][] KBDS_KANNADA = { KBD_KANNADA,
			KBD_KANNADA_LANDSCAPE };

	/**
	 * English has five entries, so shift offsets select them: 0 letters, 1 symbols, 2 caps, 3
	 * shifted symbols (1 + 2), and 4 locked caps (0 + 4).
	 */
	private static final int[] KBD_ENGLISH = new int[] {
			TalravikConfig.kbd_english,
			TalravikConfig.kbd_english_symbols,
			TalravikConfig.kbd_english_caps,
			TalravikConfig.kbd_english_symbols_shift,
			TalravikConfig.kbd_english_caps_locked
	};

	private static final int[] KBD_ENGLISH_LANDSCAPE = new int[] {
			TalravikConfig.kbd_english_landscape,
			TalravikConfig.kbd_english_symbols_landscape,
			TalravikConfig.kbd_english_caps_landscape,
			TalravikConfig.kbd_english_symbols_shift_landscape,
			TalravikConfig.kbd_english_caps_locked_landscape
	};

	private static final int[][] KBDS_ENGLISH = { KBD_ENGLISH,
			KBD_ENGLISH_LANDSCAPE };

	private static final int[] KBD_TAMIL = new int[] {
			TalravikConfig.kbd_tamil,
			TalravikConfig.kbd_tamil_symbols
	};

	private static final int[] KBD_TAMIL_LANDSCAPE = new int[] {
			TalravikConfig.kbd_tamil_landscape,
			TalravikConfig.kbd_tamil_symbols_landscape };

	private static final int[][] KBDS_TAMIL = { KBD_TAMIL, KBD_TAMIL_LANDSCAPE };

	private static final int[] KBD_TELUGU = new int[] {
			TalravikConfig.kbd_telugu,
			TalravikConfig.kbd_telugu_symbols
	};

	private static final int[] KBD_TELUGU_LANDSCAPE = new int[] {
			TalravikConfig.kbd_telugu_landscape,
			TalravikConfig.kbd_telugu_symbols_landscape
	};

	private static final int[][] KBDS_TELUGU = { KBD_TELUGU,
			KBD_TELUGU_LANDSCAPE };

	private static final int[] KBD_MALAYALAM = new int[] {
			TalravikConfig.kbd_malayalam,
			TalravikConfig.kbd_malayalam_symbols
	};

	private static final int[] KBD_MALAYALAM_LANDSCAPE = new int[] {
			TalravikConfig.kbd_malayalam_landscape,
			TalravikConfig.kbd_malayalam_symbols_landscape
	};

	private static final int[][] KBDS_MALAYALAM = { KBD_MALAYALAM,
			KBD_MALAYALAM_LANDSCAPE };

	private static final int[] KBD_MARATHI = new int[] {
			TalravikConfig.kbd_marathi,
			TalravikConfig.kbd_marathi_symbols
	};

	private static final int[] KBD_MARATHI_LANDSCAPE = new int[] {
			TalravikConfig.kbd_marathi_landscape,
			TalravikConfig.kbd_marathi_symbols_landscape
	};

	private static final int[][] KBDS_MARATHI = { KBD_MARATHI,
			KBD_MARATHI_LANDSCAPE };

	/**
	 * The order must match the LANG_ values, because update() subtracts 1: Hindi is at index 0,
	 * Tamil at 1, English at 3 and Marathi at 6.
	 */
	private static final int[][][] KEYBOARDS = { KBDS_HIN, KBDS_TAMIL,
			KBDS_KANNADA, KBDS_ENGLISH, KBDS_TELUGU, KBDS_MALAYALAM,
			KBDS_MARATHI };
}
