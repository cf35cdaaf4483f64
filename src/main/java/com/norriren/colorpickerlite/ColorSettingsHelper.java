package com.norriren.colorpickerlite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps MainActivity's share text in step with the color code the tabs store as lastOutput.
 */
class ColorSettingsHelper {
	
	private final MainActivity activity;
	private final SharedPreferences preferences;
	// Preferences hold their listeners weakly, so this field keeps the listener alive.
	private final SharedPreferences.OnSharedPreferenceChangeListener listener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
					if ("lastOutput".equals(key)) {
						activity.setShareText(sharedPreferences.getString(key, ""));
					}
				}
			};
	
	ColorSettingsHelper(MainActivity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	void start() {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}
	
	void stop() {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
