/*
 * Shows a horizontal strip of suggestion words and turns a tap on one into a call to the service's
 * manual pick. setSuggestions copies the list and lays the words out left to right, keeping mWordX
 * and mWordWidth parallel to mSuggestions. onDraw and onTouchEvent both index those arrays by
 * suggestion position.
 */
package com.talravik.inputmethod.tamil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of suggestions shown over the keyboard; a tap on one hands it to the
 * input method service.
 */
public class CandidateView extends View {

	// space on each side of a suggestion
	private static final int X_GAP = 12;

	private TalravikIMEtamil mService;
	private final List<CharSequence> mSuggestions = new ArrayList<CharSequence>();
	/**
	 * When set, every suggestion is drawn in the add-word colour instead of the first-versus-rest
	 * scheme.
	 */
	private boolean mAddWord;

	// left edge and width of each suggestion in the strip
	private int[] mWordX = new int[0];
	private int[] mWordWidth = new int[0];

	private final Paint mPaint = new Paint();
	private final int mColorNormal;
	private final int mColorOther;
	private final int mColorAddWord;

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources r = context.getResources();
		mColorNormal = r.getColor(R.color.candidate_normal);
		mColorOther = r.getColor(R.color.candidate_other);
		mColorAddWord = r.getColor(R.color.candidate_add_word);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(18 * r.getDisplayMetrics().scaledDensity);
	}

	public void setService(TalravikIMEtamil service) {
		mService = service;
	}

	public void setSuggestions(List<CharSequence> suggestions, boolean completions,
			boolean typedWordValid, boolean addWord) {
		mSuggestions.clear();
		if (suggestions != null) {
			mSuggestions.addAll(suggestions);
		}
		mAddWord = addWord;
		// The position arrays are rebuilt to the new list size, so drawing and hit-testing can
		// index them alongside mSuggestions.
		mWordX = new int[mSuggestions.size()];
		mWordWidth = new int[mSuggestions.size()];
		int x = 0;
		for (int i = 0; i < mSuggestions.size(); i++) {
			CharSequence word = mSuggestions.get(i);
			mWordX[i] = x;
			// Slots sit edge to edge: a word measuring 40 px gets width 40 + 2*12 = 64, and the
			// next word starts at x = 64.
			mWordWidth[i] = (int) mPaint.measureText(word, 0, word.length()) + 2 * X_GAP;
			x += mWordWidth[i];
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is two lines of font spacing plus padding; width is whatever the parent offers.
		int height = (int) (mPaint.getFontSpacing() * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative, so this centres the glyph box: height 100, ascent -20, descent 5
		// gives a baseline y of (100 + 20 - 5) / 2 = 57.5.
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		for (int i = 0; i < mSuggestions.size(); i++) {
			CharSequence word = mSuggestions.get(i);
			// the add-word offer in its own colour, otherwise the first suggestion stands out
			mPaint.setColor(mAddWord ? mColorAddWord : (i == 0 ? mColorNormal : mColorOther));
			canvas.drawText(word, 0, word.length(), mWordX[i] + X_GAP, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP && mService != null) {
			int x = (int) me.getX();
			for (int i = 0; i < mSuggestions.size(); i++) {
				// The range is half-open, so a boundary pixel belongs to the right-hand word, and
				// a tap past the last word picks nothing.
				if (x >= mWordX[i] && x < mWordX[i] + mWordWidth[i]) {
					mService.pickSuggestionManually(i, mSuggestions.get(i));
					break;
				}
			}
		}
		// Returning true on every event, ACTION_DOWN included, is what keeps the later ACTION_UP
		// coming to this view.
		return true;
	}
}
