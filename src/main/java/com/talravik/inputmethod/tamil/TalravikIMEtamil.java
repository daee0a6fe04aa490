package com.talravik.inputmethod.tamil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************************
 * Class implementing the input method service routines
 ******************************************************************************* 
 */
	public class TalravikIMEtamil extends InputMethodService
		implements TalravikKeyboardBaseView.OnKeyboardActionListener
{
	// raw key codes
	static final int KEYCODE_ENTER = 10;
	static final int KEYCODE_SPACE = 32;
	static final int KEYCODE_TOGGLE = 8;

	// on screen keyboard view
	private TalravikKeyboardView mInputView;
	
	// candidate suggestions view
	private CandidateView mCandidateView;
	
	// suggestions view container for holding candidate view
	private LinearLayout mCandidateViewContainer;

	// current word in the composing
	private String mWord;

	// current word index
	private int mWordIndex;

	// list drives suggestions shown in the chooser bar
	private List<CharSequence> mStringList;

	// dictionary for look up words
	private TalravikDictionary mDictionary;

	// manages languages, keyboards etc
	private TalravikKeyboardManager mKeyboardManager;

	// configuration for keyboard language settings
	private TalravikConfig mConfig;

	// simplifies access to resources
	private Resources mResources;

	// shows language selection menu
	private AlertDialog mLanguageDialog;

	// shows input method selection menu
	private AlertDialog mOptionsDialog;

	// audio manager to input click
	private AudioManager mAudioManager;

	// sound volume amount
	private final float FX_VOLUME = -1.0f;

	// first word flag
	private boolean mFirstWord;

	// word addition
	private String mAddWord;

	// define system ringer mode
	private boolean mSilentMode;

	// keys for storing values in shared preferences
	private static final String PREF_LANGUAGE = "talravik_language";
	private static final String PREF_VIBRATE_ON = "vibrate_on";
	private static final String PREF_SOUND_ON = "sound_on";
	private static final String PREF_POPUP_ON = "popup_on";

	// whether vibrate is on or off
	private boolean mVibrateOn;

	// whether key click sound is on or off
	private boolean mSoundOn;

	// auto pop up enable or disable
	private boolean mPopupOn;

	// i auto capitalized
	private boolean mIAutoCapitalized;

	// show languages menu
	public int[] mLanguageIds = new int[7];

	// menu items
	public int mLanguagePosition;
	public int mMethodPosition = 1;
	public int mSettingsPosition = 2;
	
	// new sentence state
	private boolean mNewSentence;
								
	/**
	 * Main initialization of the input method component. Be sure to call to
	 * super class.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

		// resources handle
		mResources = getResources();

		// configuration for language
		mConfig = new TalravikConfig(this, mResources);

		// create dictionary
		mDictionary = new TalravikDictionary(this);
		
		mAddWord = null;

		// initialize keyboard manager
		TalravikKeyboardManager.init(this, mConfig.getDefaultLanguage());

		// keyboard manager instance
		mKeyboardManager = TalravikKeyboardManager.getInstance();
	}

	/**
	 * Called by the framework when your service is being destroyed. Closes
	 * the dictionary.
	 */
	@Override
	public void onDestroy()
	{
		// close the dictionary if any
		if(mDictionary != null)
		{
			mDictionary.close();
		}

		// call the parent set super()
		super.onDestroy();
	}

	/**
	 * Called when the device configuration changes. Resets the keyboard view
	 * and updates the keyboard orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration conf)
	{
		super.onConfigurationChanged(conf);

		// nullify the keyboard view
		if(mInputView != null)
		{
			// make sure keys are reset at this point in case we do not get
			// any input events anymore.
			mInputView.closing();

			// update orientation on configuration change
			mKeyboardManager.updateOrientation(conf.orientation);
		}
	}

	/**
	 * Creates the on screen keyboard view and registers this service as its
	 * key listener.
	 */
	@Override
	public View onCreateInputView()
	{
		if(mInputView != null)
		{
			// make sure keys are reset at this point in case we do not get
			// any input events anymore.
			mInputView.closing();
		}

		// cast the input view for the keyboard
		mInputView = (TalravikKeyboardView) getLayoutInflater().inflate(
				R.layout.input_basic, null);

		// handle key press events for the keyboard
		if(mInputView != null)
		{
			mInputView.setOnKeyboardActionListener(this);
		}

		// return the view
		return mInputView;
	}

	/**
	 * This is the main point where we do our initialization of the candidate
	 * view to begin operating on an application.
	 */
	@Override
	public View onCreateCandidatesView()
	{
		// cast and inflate the selection candidates
		mCandidateViewContainer = (LinearLayout) getLayoutInflater().inflate(
				R.layout.candidates, null);

		// retrieve and initialize the candidate view
		if(mCandidateViewContainer != null)
		{
			mCandidateView = mCandidateViewContainer
					.findViewById(R.id.candidates);

			// The candidate view is wired to the service only when a dictionary exists, since
			// every suggestion comes from it.
			if((mCandidateView != null) && (mDictionary != null))
			{
				mCandidateView.setService(this);
			}
		}

		// return the candidate view container
		return mCandidateViewContainer;
	}

	/**
	 * Called when input starts in an editor.
	 */
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting)
	{
		super.onStartInput(attribute, restarting);
	}

	/**
	 * Picks the keyboard mode from the editor's input type, sets up the
	 * keyboard and dictionary for the stored language and reads the settings.
	 */
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting)
	{
		// call parent
		super.onStartInputView(attribute, restarting);

		// reset the input view
		if(mInputView != null)
		{
			mInputView.closing();
		}

		// get shared preference
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		int mode = TalravikKeyboardManager.MODE_TEXT;
		int shiftMode = TalravikKeyboardManager.SHIFT_MODE_NONE;
		int symbolMode = TalravikKeyboardManager.SYMBOL_MODE_FALSE;
		// Only the variation bits are kept here. The class bits are tested separately in the
		// switch below.
		int inputType = (attribute.inputType & EditorInfo.TYPE_MASK_VARIATION);
		int language = sp.getInt(PREF_LANGUAGE, mConfig.getDefaultLanguage());
		int optionsField = attribute.imeOptions;
		int orientation = mResources.getConfiguration().orientation;

		// choose the keyboard mode by the input class and variation
		switch(attribute.inputType & EditorInfo.TYPE_MASK_CLASS)
		{
			case EditorInfo.TYPE_CLASS_TEXT:
				if(inputType == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
				{
					mode = TalravikKeyboardManager.MODE_TEXT_PASSWORD;
				}
				else if(inputType == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
				{
					mode = TalravikKeyboardManager.MODE_EMAIL;
				}
				else if(inputType == EditorInfo.TYPE_TEXT_VARIATION_URI)
				{
					mode = TalravikKeyboardManager.MODE_URL;
				}
				else if(inputType == EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE)
				{
					mode = TalravikKeyboardManager.MODE_IM;
				}
				else
				{
					mode = TalravikKeyboardManager.MODE_TEXT;
				}
				break;

			case EditorInfo.TYPE_CLASS_NUMBER:
			case EditorInfo.TYPE_CLASS_PHONE:
			case EditorInfo.TYPE_CLASS_DATETIME:
				symbolMode = TalravikKeyboardManager.SYMBOL_MODE_TRUE;
				// Class and variation are compared together, so only a numeric password field gets
				// the phone password mode.
				if((attribute.inputType & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION))
						== (EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD))
				{
					mode = TalravikKeyboardManager.MODE_PHONE_PASSWORD;
				}
				else
				{
					mode = TalravikKeyboardManager.MODE_PHONE;
				}
				break;

			default:
				break;
		}

		// handle the settings changes
		mVibrateOn = sp.getBoolean(PREF_VIBRATE_ON, false);
		mSoundOn = sp.getBoolean(PREF_SOUND_ON, false);
		mPopupOn = sp.getBoolean(PREF_POPUP_ON, mResources.getBoolean(R.bool.default_popup_preview));

		// if dictionnary is installed
		if((mDictionary != null) && (mKeyboardManager != null))
		{
			// fall back to the default language if not supported
			if(!mConfig.isLanguageSupported(language))
			{
				// A stored language that is no longer supported falls back to the default, so the
				// keyboard and dictionary always get a valid one.
				language = mConfig.getDefaultLanguage();
			}

			// set language for the input view
			mInputView.setLanguage(language);

			// enable pop, if required
			mInputView.setPreviewEnabled(mPopupOn);

			// update the keyboard on restarting
			mKeyboardManager.update(language, orientation, symbolMode, shiftMode, mode, optionsField);

			// update the dictionary language
			mDictionary.setLanguage(language, mResources);

			// update the suggestions
			updateSuggestions();
		}
	}

	/**
	 * This is called when the user is done editing a field. We can use this to
	 * reset our state.
	 */
	@Override
	public void onFinishInput()
	{
		super.onFinishInput();

		// finish the input view this time
		if(mInputView != null)
		{
			mInputView.closing();
		}
	}

	/**
	 * Called when the input view is being hidden.
	 */
	@Override
	public void onFinishInputView(boolean finishingInput)
	{
		super.onFinishInputView(finishingInput);
	}

	/**
	 * Callback when the user's hardware key is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			// Returning false leaves a hardware Enter unhandled, so it goes to the app rather than
			// the base class.
			case KeyEvent.KEYCODE_ENTER:
			{
				// do not handle
				return false;
			}

			default:
			{
				break;
			}
		}

		// return super method
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback when the user's hardware key is released
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Removes word under composition
	 */
	private void handleBackspace()
	{
		// current input connection
		InputConnection ic = getCurrentInputConnection();

		// All deletes run in one batch edit, so the editor sees a single change rather than one
		// per modifier.
		if(ic != null)
		{
			// begin batch edit
			ic.beginBatchEdit();

			// check unicode modifiers before the cursor, delete
			boolean bModifiers = true;
			// Combining modifiers before the cursor are removed first, so one backspace deletes
			// them along with their base char and leaves no orphan marks.
			while(bModifiers)
			{
				// get the character before the cursor
				CharSequence cs = ic.getTextBeforeCursor(1, 0);

				if((cs != null) && mKeyboardManager.isUnicodeModifier(cs.toString(), mKeyboardManager.getLanguage()))
				{
					ic.deleteSurroundingText(1, 0);
				}
				else
				{
					bModifiers = false;
				}
			}

			// delete the character before the cursor
			ic.deleteSurroundingText(1, 0);

			// character after cursor
			bModifiers = true;
			// Modifiers left dangling after the cursor would attach to the preceding char once the
			// base char is gone, so they are deleted too.
			while(bModifiers)
			{
				// get the character after the cursor
				CharSequence cs = ic.getTextAfterCursor(1, 0);
				if((cs != null) && mKeyboardManager.isUnicodeModifier(cs.toString(), mKeyboardManager.getLanguage()))
				{
					// delete the character
					ic.deleteSurroundingText(0, 1);
				}
				else
				{
					// render loop false
					bModifiers = false;
				}
			}

			ic.endBatchEdit();

			// reset current word under composition
			mWord = null;

			// update suggestions
			updateSuggestions();
		}
	}

	/**
	 * Handle events on key press
	 */
	public void onKey(int primaryCode, int[] keyCodes, int x, int y)
	{
		// do relevant processing, by key code
		switch(primaryCode)
		{
			case TalravikKeyboardView.KEYCODE_OPTIONS:
			{
				// handle input options
				onOptionKeyPressed();
				break;
			}

			case KEYCODE_ENTER:
			{
				// send enter character
				sendKeyChar('\n');
				break;
			}

			case KEYCODE_TOGGLE:
			{
				// toggle the one Touch Language selection
				int language = mKeyboardManager.getOneTouchToggle();
				// The manager supplies the other language of the one-touch pair, and
				// updateLanguage saves it as the new preference.
				updateLanguage(language);

				break;
			}

			case Keyboard.KEYCODE_DELETE:
			{
				// handle backspace
				handleBackspace();
				break;
			}

			case Keyboard.KEYCODE_SHIFT:
			{
				// Release the shift key
				mKeyboardManager.updateShiftMode(TalravikKeyboardManager.SHIFT_KEY_PRESSED_EVENT);

				// update suggestions
				if(mWord != null)
				{
					// Suggestions are rebuilt because the caps mode depends on the new shift
					// state.
					showSuggestions(mWord);
				}

				break;
			}

			case Keyboard.KEYCODE_MODE_CHANGE:
			{
				// Release the mode change shift key
				mKeyboardManager.updateSymbolMode(TalravikKeyboardManager.SYMBOL_KEY_PRESSED_EVENT);

				// update suggestions
				if(mWord != null)
				{
					showSuggestions(mWord);
				}

				break;
			}
			default:
			{

			}
		}
	}

	/**
	 * Handle long press for the primary keys
	 */
	public boolean onLongPressKeyStart(int primaryCode)
	{
		boolean retVal = false;

		switch(primaryCode)
		{
			case KEYCODE_SPACE:
			{
				retVal = true;
				break;
			}

			case Keyboard.KEYCODE_SHIFT:
			{
				// get the shift mode and symbol mode of the keyboard
				int shiftMode = mKeyboardManager.getShiftMode();
				int symbolMode = mKeyboardManager.getSymbolMode();

				// Returning true claims the long press. Shift lock is offered only from unshifted
				// or one-shot caps with letters showing.
				if(((shiftMode == TalravikKeyboardManager.SHIFT_MODE_NONE) || (shiftMode == TalravikKeyboardManager.SHIFT_MODE_CAPS_TEMP))
						&& (symbolMode == TalravikKeyboardManager.SYMBOL_MODE_FALSE))
				{
					retVal = true;
				}

				break;
			}

			case KEYCODE_TOGGLE:
			{
				// With two languages the single tap already toggles between them, so the
				// long-press language menu appears only for more than two.
				if(mConfig.getSupportedLanguageCount() > 2)
				{
					retVal = true;
				}

				break;
			}

			default:
			{

				break;
			}
			
		}
		
		return retVal;
	}

	/**
	 * Handle the end of a long press for the primary keys
	 */
	public boolean onLongPressKeyEnd(int primaryCode)
	{
		boolean retVal = false;

		switch(primaryCode)
		{
			case Keyboard.KEYCODE_SHIFT:
			{
				// lock the shift key
				mKeyboardManager.updateShiftMode(TalravikKeyboardManager.SHIFT_KEY_LONG_PRESSED_EVENT);
				updateSuggestions();
				retVal = true;
				break;
			}

			case KEYCODE_TOGGLE:
			{
				if(mConfig.getSupportedLanguageCount() > 2)
				{
					retVal = true;
					showLanguageMenu();
				}

				break;
			}

			// The picker is shown, but false is returned, so the long press is not reported as
			// handled.
			case KEYCODE_SPACE:
			{
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.showInputMethodPicker();
				break;
			}

			default:
			{

				break;
			}
		}

		return retVal;
	}

	/**
	 * Show suggestions for currently selected word
	 * 
	 * @param typedWord
	 */
	private void showSuggestions(CharSequence typedWord)
	{
		// do as per the shift key status
		int capsMode = TalravikDictionary.CAPS_OFF;
		int shiftMode = mKeyboardManager.getShiftMode();

		// Full caps uppercases every suggestion. The first word of an English sentence only
		// capitalizes its first letter.
		if(shiftMode == TalravikKeyboardManager.SHIFT_MODE_CAPS_FULL)
		{
			capsMode = TalravikDictionary.CAPS_ALL;
		}
		else if(mFirstWord)
		{
			capsMode = TalravikDictionary.CAPS_FIRST;
		}

		// handle dictionary
		if(mDictionary != null)
		{
			// look up suggestion
			mStringList = mDictionary.getSuggestions(typedWord, capsMode);
		}

		// handle completions
		if((mStringList != null) && (mStringList.size() > 0))
		{
			showSuggestions(mStringList, typedWord, false, false);
		}
		else
		{
			// An empty or missing list hides the bar rather than showing it blank.
			setCandidatesViewShown(false);
		}
	}

	@Override
	public boolean onEvaluateFullscreenMode()
	{
		// The keyboard never switches to the fullscreen extract editor, even in landscape.
		return false;
	}

	/**
	 * create an set list of suggestions
	 * 
	 * @param stringList
	 * @param typedWord
	 * @param typedWordValid
	 */
	private void showSuggestions(List<CharSequence> stringList, CharSequence typedWord,
			boolean typedWordValid, boolean addWord)
	{
		// Password fields never show suggestions, so typed secrets are not echoed in the bar.
		if((mKeyboardManager.getInputMode() != TalravikKeyboardManager.MODE_PHONE_PASSWORD)
				&& (mKeyboardManager.getInputMode() != TalravikKeyboardManager.MODE_TEXT_PASSWORD))
		{
			setSuggestions(stringList, false, typedWordValid, addWord);
			setCandidatesViewShown(true);
		}
	}

	/**
	 * Set suggestions list to candidate view
	 * 
	 * @param suggestions
	 * @param completions
	 * @param typedWordValid
	 */
	private void setSuggestions(List<CharSequence> suggestions, boolean completions,
			boolean typedWordValid, boolean addWord)
	{
		if(mCandidateView != null)
		{
			mCandidateView.setSuggestions(suggestions, completions, typedWordValid, addWord);
		}
	}

	/**
	 * Check here if we also wish to get the previous word from the edit field.
	 * This supports two functionalities: - 1st option to add the word to the
	 * dictionary 2nd option is to auto correct capital I to i in English Note:
	 * Both options would never arise at the same time.
	 * 
	 * @param previousWord
	 */
	private void checkPreviousWord(CharSequence previousWord)
	{
		// nullify the previous string list
		mStringList = null;
		// The list is cleared first because pickSuggestionManually treats a null list with
		// mAddWord as the add-word prompt.
		mAddWord = null;

		// handle dictionary
		if((mDictionary != null) && (previousWord != null) && !mDictionary.isValidWord(previousWord))
		{
			ArrayList<CharSequence> wordList = new ArrayList<CharSequence>();
			wordList.add("Add \"" + previousWord + "\" to Dictionary");
			mAddWord = previousWord.toString();

			showSuggestions(wordList, previousWord, false, true);
		}
		else
		{
			if(mIAutoCapitalized)
			{
				ArrayList<CharSequence> wordList = new ArrayList<CharSequence>();
				wordList.add("i");

				showSuggestions(wordList, previousWord, false, true);
			}
			else
			{
				setCandidatesViewShown(false);
			}
		}
	}

	/**
	 * Extract word under composition from the text edit view
	 */
	private void updateSuggestions()
	{
		// handle dictionary
		if(mDictionary != null)
		{
			// isolate the word under composition from the text edit
			InputConnection ic = getCurrentInputConnection();
			if(ic != null)
			{
				// word and sentence separators
				String wordSeparators = mResources.getString(R.string.word_separators);
				String sentenceSeparators = mResources.getString(R.string.sentence_separators);

				// initialize the word index
				mWordIndex = 1;

				// start with preceding word
				String previousWord = mWord;
				// The previous word is kept before clearing, so that when no word is under the
				// cursor it can still be offered for adding or i-correction.
				mWord = null;

				// create the string building word
				boolean bWord = true;
				while(bWord)
				{
					// The window grows one char per pass. For "hello wor" it reads "r", "or",
					// "wor", then " wor", which stops the loop at the space.
					CharSequence cs = ic.getTextBeforeCursor(mWordIndex, 0);
					if((cs == null) || (cs.length() <= 0))
					{
						bWord = false;
						continue;
					}
					// At the start of the field, asking for more chars returns the same text as
					// the last pass, so unchanged text means the whole field has been read.
					if(mWord != null && mWord.compareTo(cs.toString()) == 0)
					{
						bWord = false;
						continue;
					}
					// Only the first char of the fetched text is tested, which is the char
					// farthest from the cursor. Once that char is a separator, the word is the
					// text after it.
					if(wordSeparators.contains(cs.subSequence(0, 1)))
					{
						bWord = false;
						continue;
					}
					if(sentenceSeparators.contains(cs.subSequence(0, 1)))
					{
						bWord = false;
						continue;
					}

					// After the loop mWord is the text between the last separator and the cursor,
					// or null if the char before the cursor is a separator or the field is empty.
					mWord = cs.toString();
					mWordIndex++;
				}

				// check the sentence end or not
				checkSentenceEnd();

				if(mWord != null)
				{
					// check logic for enumerating word completions
					showSuggestions(mWord);
				}
				else
				{
					// No word is under the cursor, usually right after a separator. The word just
					// finished is then checked against the dictionary.
					checkPreviousWord(previousWord);
				}
			}
		}
	}

	/**
	 * Helper method to check if the options dialog is showing
	 * 
	 * @return true if dialog is showing.
	 */
	private boolean isShowingOptionDialog()
	{
		return (mOptionsDialog != null && mOptionsDialog.isShowing());
	}

	/**
	 * Create the language selection dialog
	 */
	private void showLanguageMenu()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.ic_dialog_keyboard);
		builder.setNegativeButton(android.R.string.cancel, null);
		// The array length must equal the number of the seven checks below that pass, or the
		// writes below overrun it or leave null items.
		CharSequence itemList[] = new CharSequence[mConfig.getSupportedLanguageCount()];
		int itemIndex = 0;
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_HINDI))
		{
			itemList[itemIndex] = getString(R.string.lang_hindi);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_HINDI;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_TAMIL))
		{
			itemList[itemIndex] = getString(R.string.lang_tamil);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_TAMIL;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_KANNADA))
		{
			itemList[itemIndex] = getString(R.string.lang_kannada);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_KANNADA;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_TELUGU))
		{
			itemList[itemIndex] = getString(R.string.lang_telugu);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_TELUGU;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_MALAYALAM))
		{
			itemList[itemIndex] = getString(R.string.lang_malayalam);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_MALAYALAM;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_MARATHI))
		{
			itemList[itemIndex] = getString(R.string.lang_marathi);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_MARATHI;
		}
		if(mConfig.isLanguageSupported(TalravikKeyboardManager.LANG_ENGLISH))
		{
			itemList[itemIndex] = getString(R.string.lang_english);
			mLanguageIds[itemIndex++] = TalravikKeyboardManager.LANG_ENGLISH;
		}

		// The clicked position is mapped back to a language through mLanguageIds. That array is
		// filled in the same fixed order as itemList, so the two stay aligned.
		builder.setItems(itemList, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di, int position)
			{
				di.dismiss();

				// call the relevant method
				updateLanguage(mLanguageIds[position]);
			}
		});

		// builder title
		builder.setTitle(mResources.getString(R.string.selectLanguage));

		// set the dialog properties
		mLanguageDialog = builder.create();
		Window window = mLanguageDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A dialog from a service has no activity window. It must borrow the keyboard view's
		// window token and attach as an application dialog, so the input view must exist here.
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// present the dialog box
		mLanguageDialog.show();
	}

	/**
	 * Helper method
	 * 
	 * @param position
	 */
	private void launchSelectedItem(int position)
	{
		// execute depending on the position
		if(position == mSettingsPosition)
		{
			launchSettings();
		}
		else if(position == mMethodPosition)
		{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.showInputMethodPicker();
		}
		else if(position == mLanguagePosition)
		{
			showLanguageMenu();
		}
	}

	/**
	 * Create dialog to switch between input methods
	 */
	private void showOptionsMenu()
	{
		// define the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.ic_dialog_keyboard);
		builder.setNegativeButton(android.R.string.cancel, null);

		// items arrays
		int count = mConfig.getSupportedLanguageCount();
		// Three items are used when a language choice is offered, and two otherwise.
		CharSequence itemList[] = new CharSequence[(count > 2) ? 3 : 2];

		// set the additional option to the dialog
		if(mConfig.getSupportedLanguageCount() > 2)
		{
			// initialize the position indexes
			mLanguagePosition = 0;
			mMethodPosition = 1;
			mSettingsPosition = 2;

			itemList[mSettingsPosition] = getString(R.string.english_ime_settings);
			itemList[mMethodPosition] = getString(R.string.selectInputMethod);
			itemList[mLanguagePosition] = getString(R.string.selectLanguage);
		}
		else
		{
			// initialize the position indexes
			mMethodPosition = 0;
			mSettingsPosition = 1;
			// -1 never equals a click position, so launchSelectedItem cannot open the language
			// menu when there are two or fewer languages.
			mLanguagePosition = -1;

			itemList[mSettingsPosition] = getString(R.string.english_ime_settings);
			itemList[mMethodPosition] = getString(R.string.selectInputMethod);
		}

		// handle events on clicking the item
		builder.setItems(itemList, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di, int position)
			{
				di.dismiss();

				// call the relevant method
				launchSelectedItem(position);
			}
		});

		// builder title
		builder.setTitle(mResources.getString(R.string.english_ime_input_options));

		// set the dialog properties
		mOptionsDialog = builder.create();
		Window window = mOptionsDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// present the dialog box
		mOptionsDialog.show();
	}

	/**
	 * Called when the user presses the options key. Pops up a dialog that lets
	 * the user directly switch between keyboards
	 */
	private void onOptionKeyPressed()
	{
		// return if already showing
		if(isShowingOptionDialog())
		{
			return;
		}

		// check the number of input methods in list
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With only this input method enabled, the picker has nothing to offer, so the settings
		// open directly.
		if(imm.getEnabledInputMethodList().size() > 1)
		{
			showOptionsMenu();
		}
		else
		{
			launchSettings();
		}
	}

	/**
	 * Performs haptic feedback on key press if vibration is enabled.
	 */
	private void vibrate()
	{
		if(!mVibrateOn)
		{
			return;
		}

		if(mInputView != null)
		{
			// The haptic setting of this keyboard decides, even when system haptic feedback is
			// turned off.
			mInputView.performHapticFeedback(
					HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
	}

	/**
	 * Input option - update the ringer mode parameter
	 */
	private void updateRingerMode()
	{
		if(mAudioManager == null)
		{
			mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}

		if(mAudioManager != null)
		{
			// Any ringer mode other than normal, including vibrate, counts as silent.
			mSilentMode = (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/**
	 * Play key click sound
	 * 
	 * @param primaryCode
	 */
	private void playKeyClick(int primaryCode)
	{
		if(mInputView != null)
		{
			// The ringer mode is read on every press, so switching the phone to vibrate or silent
			// mutes clicks at once.
			updateRingerMode();
		}

		// play sound
		if(mSoundOn && !mSilentMode)
		{
			// The effect plays at FX_VOLUME, -1, which AudioManager takes as its default effect
			// volume.
			int sound = AudioManager.FX_KEYPRESS_STANDARD;

			// check the primary code
			switch (primaryCode)
			{
				case Keyboard.KEYCODE_DELETE:
				{
					sound = AudioManager.FX_KEYPRESS_DELETE;
					break;
				}

				case KEYCODE_ENTER:
				{
					sound = AudioManager.FX_KEYPRESS_RETURN;
					break;
				}

				case KEYCODE_SPACE:
				{
					sound = AudioManager.FX_KEYPRESS_SPACEBAR;
					break;
				}
			}
			
			// play the sound effect
			mAudioManager.playSoundEffect(sound, FX_VOLUME);
		}
	}

	/**
	 * Launch the IME settings activity from the Options Menu.
	 */
	protected void launchSettings()
	{
		// make sure we hide the keyboard for a moment
		requestHideSelf(0);

		// reset the input view
		if(mInputView != null)
		{
			mInputView.closing();
		}

		// create a new intent and launch the settings
		Intent intent = new Intent();
		intent.setClass(this, TalravikIMEtamilSettings.class);
		// Starting an activity from a service context needs a new task.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Method to update the language
	 * @param language
	 */
	protected void updateLanguage(int language)
	{
		// update the preference keys accordingly
		SharedPreferences sp 
			= PreferenceManager.getDefaultSharedPreferences(this);
		
		// get editor and commit to preference
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PREF_LANGUAGE, language);
		// The preference is written synchronously, so the next onStartInputView reads the new
		// language.
		editor.commit();
		
		// update the Input view and dictionary 
		// for updated language
		mInputView.setLanguage(language);
		mDictionary.setLanguage(language, mResources);

		// update keyboard manager language
		mKeyboardManager.updateLanguage(language);
		
		// update the suggestions for updated language
		// on toggle of language
		updateSuggestions();
		
		// update the input view if reqd
		updateInputViewShown();
	}
	
	/**
	 * Method to check the state of the new sentence
	 */
	private void checkSentenceEnd()
	{
		// get the input connection
		InputConnection ic = getCurrentInputConnection();
		if((ic == null) || (mKeyboardManager == null))
		{
			// no handling
			return;
		}
		
		// get the sentence separators
		String sentenceSeparators = mResources.getString(R.string.sentence_separators);
		String wordSeparators = mResources.getString(R.string.word_separators);
		
		// Sentence-start shift applies only to English with letters showing. Other languages and
		// symbol mode always clear the first-word state.
		if((mKeyboardManager.getLanguage() == TalravikKeyboardManager.LANG_ENGLISH)
				&& (mKeyboardManager.getSymbolMode() == TalravikKeyboardManager.SYMBOL_MODE_FALSE))
		{
			// get the sentence separator before the cursor
			CharSequence cs = ic.getTextBeforeCursor(2, 0);
			
			// check the sentence separators
			if((cs == null) || (cs.length() == 0) 
					|| (sentenceSeparators.contains(cs.subSequence(0, 1))
							&& (cs.length() > 1) && (cs.charAt(1) == ' ')))
			{
				// Shift goes on for an empty field, or when the two chars before the cursor are a
				// sentence separator and a space, as in ". ".
				mKeyboardManager.updateShiftMode(TalravikKeyboardManager.SHIFT_SENTENCE_START_ON);
				mFirstWord = true;
			}
			else
			{
				mKeyboardManager.updateShiftMode(TalravikKeyboardManager.SHIFT_SENTENCE_START_OFF);
				
				// The first word ends once the char right before the cursor is a separator. From
				// then on suggestions are no longer capitalized for sentence start.
				if((cs != null) && (cs.length() > 1) && mFirstWord
						&& (sentenceSeparators.contains(cs.subSequence(1, 2))
								|| wordSeparators.contains(cs.subSequence(1, 2))))
				{
					mFirstWord = false;
				}
			}
		}
		else
		{
			mFirstWord = false;
		}
	}
	
	/**
	 * Commits the given text, keeping any unicode modifiers after the cursor
	 * attached and auto capitalizing a lone English "i".
	 */
	public void onText(CharSequence text)
	{
		// get the input connection
		InputConnection ic = getCurrentInputConnection();
		if((ic == null) || (mKeyboardManager == null))
		{
			// no handling
			return;
		}
		
		// begin batch edit on the input connection
		ic.beginBatchEdit();
		
		// collect unicode modifiers after the cursor
		boolean bModifiers = true;
		StringBuilder builder = new StringBuilder();
		
		// create the word from modifiers
		while(bModifiers)
		{
			// get the character
			CharSequence cs = ic.getTextAfterCursor(1, 0);
			if((cs != null) && mKeyboardManager.isUnicodeModifier(cs.toString(), mKeyboardManager.getLanguage()))
			{
				// Modifiers found after the cursor are removed and re-committed in the same
				// commit, ahead of the new text, with the cursor ending after all of it.
				builder.append(cs);
				ic.deleteSurroundingText(0, 1);
			}
			else
			{
				bModifiers = false;
			}
		}
		
		// The flag is true only while the last commit turned "i" into "I". It lets
		// checkPreviousWord offer "i" and pickSuggestionManually undo the change.
		mIAutoCapitalized = false;
		
		if((mKeyboardManager.getLanguage() == TalravikKeyboardManager.LANG_ENGLISH)
				&& (mWord != null) && mWord.contentEquals("i"))
		{
			// get the word
			String wordSeparators = mResources.getString(R.string.word_separators);
			String sentenceSeparators = mResources.getString(R.string.sentence_separators);
			
			// separators add them
			if(wordSeparators.contains(text) || sentenceSeparators.contains(text))
			{
				// The lone "i" sits just before the cursor; modifiers after the cursor were
				// already removed. It is replaced by "I" ahead of the separator being typed.
				ic.deleteSurroundingText(1, 0);
				builder.append("I");
				mIAutoCapitalized = true;
			}
		}
		
		// append text & commit
		builder.append(text);
		// A cursor position of 1 places the cursor right after the committed text.
		ic.commitText(builder.subSequence(0, builder.length()),
				1);
		
		// check the output
		updateSuggestions();
		
		// end batch edit
		ic.endBatchEdit();
	}
	
	/**
	 *  handle void swipe right
	 */
	public void swipeRight()
	{
	}
	
	public void swipeLeft()
	{
	}

	public void swipeDown()
	{
	}

	public void swipeUp()
	{
	}

	/**
	 * Handle on press of the key
	 */
	public void onPress(int primaryCode)
	{
		vibrate();
		playKeyClick(primaryCode);
	}

	public void onRelease(int primaryCode)
	{
	}

	public void onCancel()
	{
	}
	
	/**
	 * Sets the keyboard view
	 * @param inputView
	 */
	public void setInputView(TalravikKeyboardView inputView) {
		this.mInputView = inputView;
	}	
	/**
	 * Returns the keyboard view
	 */
	public TalravikKeyboardView getInputView() {
		return mInputView;
	}

	public void onAutoCompletionStateChanged(boolean existsAutoCompletion) {
		
	}
	
	public void pickSuggestionManually(int selectedIndex, CharSequence selectedString)
	{
		// get the input connection
		InputConnection ic = getCurrentInputConnection();
		if(ic == null)
		{
			// no handling
			return;
		}
		
		// handle the case of new dictionary word addition
		if((mStringList == null) && (mAddWord != null))
		{
			// A null list with mAddWord set marks the "Add to Dictionary" prompt from
			// checkPreviousWord. Any tap on that bar adds the word instead of committing text.
			if (mDictionary != null)
			{
				mDictionary.addWord(mAddWord);
				setCandidatesViewShown(false);
			}
			
			// reset the added word
			mAddWord = null;
			
			// no more processing
			return;
		}
		
		// begin batch edit
		ic.beginBatchEdit();
	
		// check i -- captilize
		if(mIAutoCapitalized)
		{
			CharSequence cs = ic.getTextBeforeCursor(1, 0);
			
			// The cursor sits right after the separator that triggered the capital, as in "I |".
			// Two chars are deleted and "i" plus that same separator is committed, giving "i ".
			ic.deleteSurroundingText(2, 0);
			ic.commitText("i" + cs, 1);
			
			mIAutoCapitalized = false;
		}
		else
		{
			// The index must fall inside the current list; otherwise nothing is committed, but the
			// word is still reset and suggestions are refreshed.
			if((mStringList != null) && (selectedIndex >= 0)
					&& (selectedIndex < mStringList.size()))
			{
				if((mWord != null) && (mWord.length() > 0))
				{
					// The word and its length come from updateSuggestions, which leaves mWordIndex
					// one past the word length. For "hello wor" it ends at 4, so this deletes the
					// 3 chars "wor" before committing the choice and a space.
					ic.deleteSurroundingText(mWordIndex - 1, 0);
					ic.commitText(mStringList.get(selectedIndex) + " ", 1);
				}
				else
				{
					ic.commitText(mStringList.get(selectedIndex) + " ", 1);
				}
			}
		}
		
		// end batch edit
		ic.endBatchEdit();

		// reset the composing word
		mWord = null;
		
		// update suggestions post committing
		updateSuggestions();
	}
	
	/**
	 * Check if a word be added to dictionary 
	 * @param string
	 * @return always false
	 */
	public boolean addWordToDictionary(String string) {
		return false;	
	}
	
	/**
	 * Present the current state of the sentence
	 * @return
	 */
	public boolean ismNewSentence() {
		return mNewSentence;
	}
	/**
	 * Update the state of the sentence
	 * @param mNewSentence
	 */
	public void setmNewSentence(boolean mNewSentence) {
		this.mNewSentence = mNewSentence;
	}
	
}
