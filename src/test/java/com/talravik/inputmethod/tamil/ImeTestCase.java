/*
 * Base class for the keyboard tests. Before each test it resets FeedbackShadows and puts a focused
 * EditText in a fresh activity. open() then creates the input method service, gives its window a
 * token and starts input on that editor, as the system does when a field gains focus. Helpers find
 * keys by code or label, touch their centres with a down and an up event, and read the editor text
 * and the candidate strip's private fields by reflection. open must run before view, tap, type or
 * the candidate helpers, since they all go through ime.
 */
package com.talravik.inputmethod.tamil;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Opens the keyboard on a real EditText as Android does, and touches its keys. All tests share
 * one set of shadows, so that Robolectric gives every view the same one.
 */
@Config(shadows = {FeedbackShadows.Picker.class, FeedbackShadows.Sound.class, FeedbackShadows.Haptic.class})
abstract class ImeTestCase {

    protected Activity activity;
    protected EditText edit;
    protected TalravikIMEtamil ime;

    @Before
    public void setUpEditor() {
        FeedbackShadows.reset();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        // Gives the activity window focus, as the system does once the window is shown.
        controller.windowFocusChanged(true);
    }

    protected TalravikIMEtamil open() {
        return open(InputType.TYPE_CLASS_TEXT, 0);
    }

    /** Creates the service and starts its input view on the editor with these attributes. */
    protected TalravikIMEtamil open(int inputType, int imeOptions) {
        // Each call builds a new service and replaces ime; the earlier service is not destroyed
        // here.
        ime = Robolectric.buildService(TalravikIMEtamil.class).create().get();
        // the token that the system hands to the input method's window
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        start(inputType, imeOptions);
        return ime;
    }

    /** Starts input on the editor, as when it gains focus, and shows the keyboard. */
    protected void start(int inputType, int imeOptions) {
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        // Lets the editor fill info from its input type and options, as the framework does before
        // starting input.
        InputConnection ic = edit.onCreateInputConnection(info);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        // Showing the window creates and attaches the input view; idling the looper then runs the
        // work that was posted.
        ime.showWindow(true);
        ShadowLooper.idleMainLooper();
    }

    protected TalravikKeyboardView view() {
        return ime.getInputView();
    }

    // Returns the first key whose first code matches. fail throws, so the null return is never
    // reached.
    protected static Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        fail("no key " + code);
        return null;
    }

    protected static Keyboard.Key key(Keyboard keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            // String.valueOf turns a null label into the text "null", so keys without a label
            // never match an ordinary label.
            if (label.equals(String.valueOf(key.label))) {
                return key;
            }
        }
        fail("no key " + label);
        return null;
    }

    protected void tap(int code) {
        // The key is looked up on whichever keyboard is shown now, so a tap after a layout switch
        // finds the key on the new layout.
        touch(view(), key(view().getKeyboard(), code), 0);
    }

    /** Taps the keys labelled with these letters. */
    protected void type(String... labels) {
        for (String label : labels) {
            touch(view(), key(view().getKeyboard(), label), 0);
        }
    }

    protected static void touch(View view, Keyboard.Key key, long holdMillis) {
        // Touches the key's centre. For example, a key at x 100 with width 50 is touched at 125.
        int x = key.x + key.width / 2;
        int y = key.y + key.height / 2;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds for at least 20 ms so the press registers. The tests pass 1000 when they need the
        // view's long press.
        ShadowLooper.idleMainLooper(Math.max(holdMillis, 20), java.util.concurrent.TimeUnit.MILLISECONDS);
        // The up event keeps the down time and takes the advanced clock, as a real gesture does.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    protected String text() {
        return edit.getText().toString();
    }

    protected CandidateView candidates() {
        return (CandidateView) ime.getWindow().findViewById(R.id.candidates);
    }

    /** Whether the service shows its candidates area. */
    protected boolean candidatesShown() {
        // Checks the service's candidates area, not the strip view inside it.
        return ime.getWindow().findViewById(android.R.id.candidatesArea).getVisibility() == View.VISIBLE;
    }

    protected List<CharSequence> suggestions() {
        // Reads a private field by reflection, so renaming it in CandidateView breaks this helper.
        return ReflectionHelpers.getField(candidates(), "mSuggestions");
    }

    /** Taps suggestion i in the candidate strip. */
    protected void pick(int i) {
        int[] wordX = ReflectionHelpers.getField(candidates(), "mWordX");
        long t = SystemClock.uptimeMillis();
        // Touches 1 px to the right of word i's left edge and 5 px down, with down and up at the
        // same instant.
        candidates().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wordX[i] + 1, 5, 0));
        candidates().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, wordX[i] + 1, 5, 0));
        ShadowLooper.idleMainLooper();
    }
}
