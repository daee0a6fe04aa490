/*
 * A keyboard view that adds an options key code and otherwise passes construction, preview and
 * language settings straight to its base view; the two-argument constructor uses a default style
 * of 0.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.util.AttributeSet;

public class TalravikKeyboardView extends TalravikKeyboardBaseView {

	static final int KEYCODE_OPTIONS = -100;

	public TalravikKeyboardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TalravikKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPreviewEnabled(boolean previewEnabled) {
		super.setPreviewEnabled(previewEnabled);
	}

	@Override
	public void setLanguage(int lang) {
		super.setLanguage(lang);
	}
}
