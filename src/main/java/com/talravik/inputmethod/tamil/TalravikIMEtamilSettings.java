package com.talravik.inputmethod.tamil;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the keyboard: vibrate, sound and key popup on key press.
 */
public class TalravikIMEtamilSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
