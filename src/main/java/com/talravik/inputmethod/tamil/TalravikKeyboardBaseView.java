/*
 * Wraps the platform KeyboardView so the input method gets key events through a listener of its
 * own, which adds touch coordinates and a long-press hook. The view registers itself as the
 * platform listener in its constructor and passes each event on to mListener when one is set. On a
 * long press the listener is asked first. If it declines and the key has a popup resource, a
 * second view of this class is inflated to show a TalravikPopupKeyboard in a PopupWindow above the
 * key. That popup view shares the listener and points back to this view, so text it types closes
 * the window, and so does closing the keyboard.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

/**
 * Keyboard view on the platform's KeyboardView: hands its key events on to
 * the input method, asks it about long presses first and opens the vowel-sign
 * popup keyboard of a long-pressed consonant.
 */
public class TalravikKeyboardBaseView extends KeyboardView
		implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Mirrors the platform listener, with x and y added to onKey and a long-press pair: when
	 * onLongPressKeyStart returns true it claims the press, and onLongPressKeyEnd is then called
	 * straight away.
	 */
	public interface OnKeyboardActionListener {
		void onKey(int primaryCode, int[] keyCodes, int x, int y);
		void onText(CharSequence text);
		void onPress(int primaryCode);
		void onRelease(int primaryCode);
		void swipeLeft();
		void swipeRight();
		void swipeDown();
		void swipeUp();
		boolean onLongPressKeyStart(int primaryCode);
		boolean onLongPressKeyEnd(int primaryCode);
	}

	/**
	 * Null until setOnKeyboardActionListener is called; every forward below checks it, so events
	 * arriving before then are dropped.
	 */
	private OnKeyboardActionListener mListener;
	/**
	 * Read only in onLongPress, where it is handed to each popup keyboard.
	 */
	private int mLanguage;

	// the popup keyboard shown over a long-pressed key, and the view that opened it
	private PopupWindow mPopupWindow;
	/**
	 * Set only on a popup view, to the view that showed it; stays null on the main keyboard.
	 */
	private TalravikKeyboardBaseView mPopupParent;

	public TalravikKeyboardBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TalravikKeyboardBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The call goes to the platform setter, so this view receives the platform's events and
		// forwards them to mListener.
		super.setOnKeyboardActionListener(this);
	}

	/**
	 * Overloads rather than overrides the platform setter, because the parameter is the nested
	 * interface; the platform listener stays this view.
	 */
	public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		mListener = listener;
	}

	public void setLanguage(int lang) {
		mLanguage = lang;
	}

	@Override
	public void closing() {
		super.closing();
		// Closing the keyboard also closes any vowel-sign popup left open by a long press.
		dismissPopupKeyboard();
	}

	private void dismissPopupKeyboard() {
		// Does nothing before the first popup has been created or once it has been dismissed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		// Only the key's first code identifies it, both for the listener and for the alignment
		// check.
		int code = key.codes[0];
		// The listener gets the first say. If it claims the key, start and end are both reported
		// here and no popup opens.
		if (mListener != null && mListener.onLongPressKeyStart(code)) {
			mListener.onLongPressKeyEnd(code);
			return true;
		}
		// Returning false tells the platform view that this press was not handled.
		if (key.popupResId == 0) {
			return false;
		}
		boolean landscape = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		// Four layouts are possible. Orientation picks landscape or portrait, and a key coded
		// KEYCODE_RIGHT_ALIGNMENT picks the right variant. For example, such a key in portrait
		// gives mode_portrait_right.
		boolean right = code == TalravikPopupKeyboard.KEYCODE_RIGHT_ALIGNMENT;
		int mode = landscape
				? (right ? TalravikConfig.mode_landscape_right : TalravikConfig.mode_landscape_left)
				: (right ? TalravikConfig.mode_portrait_right : TalravikConfig.mode_portrait_left);
		TalravikPopupKeyboard keyboard = new TalravikPopupKeyboard(getContext(), key.popupResId, mode);
		keyboard.setLanguage(mLanguage);
		keyboard.setPopupKey(key);

		// A fresh view is inflated from keyboard_popup on each long press, and the view of this
		// class inside it is found by id.
		TalravikKeyboardBaseView popupView = LayoutInflater
				.from(getContext()).inflate(R.layout.keyboard_popup, null)
				.findViewById(R.id.TalravikKeyboardBaseView);
		popupView.setKeyboard(keyboard);
		popupView.setPreviewEnabled(false);
		// Keys on the popup reach the same input method listener as the main keyboard.
		popupView.setOnKeyboardActionListener(mListener);
		// Lets onText on the popup view dismiss the window held by this view.
		popupView.mPopupParent = this;
		// Measured with this view's width and height as upper bounds, so the popup's size is known
		// before the window is built.
		popupView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));

		// left-aligned popups open to the right of the key, right-aligned ones to its left
		int[] location = new int[2];
		// Key coordinates are relative to this view, so the view's position in its window is added
		// when the popup is placed.
		getLocationInWindow(location);
		// A right-aligned popup has its right edge on the key's right edge. For example, key.x
		// 600, width 60 and popup width 400 give x 260. A left-aligned popup starts at key.x.
		int x = right ? key.x + key.width - popupView.getMeasuredWidth() : key.x;
		// The popup's bottom edge sits on the top of the key, so y is usually negative and the
		// popup covers what lies above the key.
		int y = key.y - popupView.getMeasuredHeight();
		// Only one popup is shown at a time: an earlier one is closed before the field is
		// replaced.
		dismissPopupKeyboard();
		mPopupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(),
				popupView.getMeasuredHeight());
		mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY,
				location[0] + Math.max(0, x), location[1] + y);
		return true;
	}

	// events of the platform view, handed on to the listener

	public void onKey(int primaryCode, int[] keyCodes) {
		if (mListener != null) {
			// the platform view reports no touch coordinates
			mListener.onKey(primaryCode, keyCodes, -1, -1);
		}
	}

	public void onText(CharSequence text) {
		if (mListener != null) {
			mListener.onText(text);
		}
		// On a popup view, typed text also closes the popup window of the view that opened it.
		if (mPopupParent != null) {
			mPopupParent.dismissPopupKeyboard();
		}
	}

	public void onPress(int primaryCode) {
		if (mListener != null) {
			mListener.onPress(primaryCode);
		}
	}

	public void onRelease(int primaryCode) {
		if (mListener != null) {
			mListener.onRelease(primaryCode);
		}
	}

	public void swipeLeft() {
		if (mListener != null) {
			mListener.swipeLeft();
		}
	}

	public void swipeRight() {
		if (mListener != null) {
			mListener.swipeRight();
		}
	}

	public void swipeDown() {
		if (mListener != null) {
			mListener.swipeDown();
		}
	}

	public void swipeUp() {
		if (mListener != null) {
			mListener.swipeUp();
		}
	}
}
