/*
 * Reads Configuration bits: night mode is the night field equal to yes, and large screen is the
 * size field at large or above, so xlarge counts.
 */
package com.norriren.colorpickerlite;

import android.content.res.Configuration;

public final class ScreenUtils {
	
	private ScreenUtils() {
	}
	
	public static boolean isNightMode(Configuration configuration) {
		return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}
	
	public static boolean isLargeScreen(Configuration configuration) {
		return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
