/*
 * Maps a color to three bar values, hue in whole degrees and saturation and value in whole
 * percent, and back again, for RGBActivity's tab logic to use unchanged.
 */
package com.norriren.colorpickerlite;

import android.graphics.Color;
import android.view.View;

import com.norriren.colorcodechampionfree.R;

/**
 * The HSV tab: hue in degrees (0 to 360), saturation and value in percent.
 */
public class HSVActivity extends RGBActivity {
	
	@Override
	View tabView(MainActivity parent) {
		return parent.hsvView;
	}
	
	@Override
	int[] barIds() {
		return new int[] {R.id.barHue, R.id.barSaturation, R.id.barValue};
	}
	
	@Override
	int[] toBarValues(int color) {
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
		// Rounding makes this step lossy; for 00141E (0, 20, 30) blue is the maximum, so hue = 240
		// + 60·(0 − 20)/30 = 200, saturation = 30/30 → 100, and value = 30/255 → round(11.76) =
		// 12.
		return new int[] {Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100)};
	}
	
	@Override
	int fromBarValues(int[] values) {
		return Color.HSVToColor(new float[] {values[0], values[1] / 100f, values[2] / 100f});
	}
}
