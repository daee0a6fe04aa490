/*
 * Robolectric shadows that turn the input method picker, key sounds and haptic feedback into
 * writes to static fields, which tests read after tapping keys. The fields are static, so every
 * shadowed instance writes to the same values. reset must run before each test, as ImeTestCase
 * does.
 */
package com.talravik.inputmethod.tamil;

import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowView;

/** Shadows that record what the system would show or play for the keyboard. */
public class FeedbackShadows {

    static int pickerShown;
    static int soundEffect;
    static int hapticFeedback;

    static void reset() {
        pickerShown = 0;
        // -1 stands for "none played", since the platform constants that tests compare against are
        // not negative.
        soundEffect = -1;
        hapticFeedback = -1;
    }

    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        @Implementation
        protected void showInputMethodPicker() {
            pickerShown++;
        }
    }

    @Implements(AudioManager.class)
    public static class Sound extends ShadowAudioManager {
        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            soundEffect = effectType;
        }
    }

    @Implements(View.class)
    public static class Haptic extends ShadowView {
        @Implementation
        protected boolean performHapticFeedback(int feedbackConstant, int flags) {
            hapticFeedback = feedbackConstant;
            // Reports the feedback as performed.
            return true;
        }
    }
}
