/*
 * Runs one color tab inside MainActivity, where three seek bars edit a color kept in the
 * "settings" preferences as lastRed, lastGreen and lastBlue, plus its hex code as lastOutput.
 * onCreate takes the view the parent already inflated and wires the bars and buttons. onResume
 * rereads the stored color, so a change saved by the other tab shows up when this one comes back.
 * onProgressChanged rebuilds the color from all bars when the user moves one and commits it. A
 * subclass changes only the four hooks above onCreate.
 */
package com.norriren.colorpickerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norriren.colorcodechampionfree.R;

/**
 * The RGB tab. Its content is the view MainActivity inflated for it; HSVActivity overrides only
 * the view, the bars and the conversion between bar values and the color.
 */
public class RGBActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	private SharedPreferences preferences;
	private SeekBar[] bars;
	private View preview;
	private TextView output;
	
	View tabView(MainActivity parent) {
		return parent.rgbView;
	}
	
	int[] barIds() {
		return new int[] {R.id.barRed, R.id.barGreen, R.id.barBlue};
	}
	
	int[] toBarValues(int color) {
		return new int[] {Color.red(color), Color.green(color), Color.blue(color)};
	}
	
	int fromBarValues(int[] values) {
		return Color.rgb(values[0], values[1], values[2]);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must run as a tab of MainActivity, since tabView reads views that the
		// parent inflated.
		final MainActivity parent = (MainActivity) getParent();
		setContentView(tabView(parent));
		preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		preview = findViewById(R.id.viewPreview);
		output = (TextView) findViewById(R.id.txtOutput);
		
		// barIds and toBarValues each give three entries, so the indexes of bars and values line
		// up.
		int[] ids = barIds();
		bars = new SeekBar[ids.length];
		for (int i = 0; i < ids.length; i++) {
			bars[i] = (SeekBar) findViewById(ids[i]);
			bars[i].setOnSeekBarChangeListener(this);
		}
		
		findViewById(R.id.btnAlpha).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RGBActivity.this, AlphaActivity.class));
			}
		});
		
		// Choosing is offered only when another app started the picker for a result.
		if (parent.getCallingActivity() != null) {
			View btnChoose = findViewById(R.id.btnChoose);
			btnChoose.setVisibility(View.VISIBLE);
			btnChoose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					parent.returnColorResult();
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Missing keys default to 0, so a first start shows black, 000000.
		int color = Color.rgb(preferences.getInt("lastRed", 0),
				preferences.getInt("lastGreen", 0),
				preferences.getInt("lastBlue", 0));
		// setProgress reports fromUser false, so restoring the bars stores nothing.
		int[] values = toBarValues(color);
		for (int i = 0; i < bars.length; i++) {
			bars[i].setProgress(values[i]);
		}
		showColor(color);
	}
	
	/** Shows the color in the preview and as its code, and returns the code. */
	private String showColor(int color) {
		// Alpha comes only from lastAlpha, which defaults to 255 (opaque), and tints only the
		// preview; the code and the stored channels hold just RGB.
		preview.setBackgroundColor(Color.argb(preferences.getInt("lastAlpha", 255),
				Color.red(color), Color.green(color), Color.blue(color)));
		// Masking drops alpha and %06X pads with zeros, so 0xFFFF8000 gives FF8000 and blue
		// 0xFF0000FF gives 0000FF.
		String code = String.format("%06X", color & 0xFFFFFF);
		output.setText(code);
		return code;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Without this check, restoring the bars in onResume would store the color again, and the
		// HSV tab's rounding could alter it.
		if (!fromUser) {
			return;
		}
		// Every bar is read, not only the moved one, because the color depends on all three
		// together.
		int[] values = new int[bars.length];
		for (int i = 0; i < bars.length; i++) {
			values[i] = bars[i].getProgress();
		}
		int color = fromBarValues(values);
		String code = showColor(color);
		// commit writes at once, and the change to lastOutput reaches listeners such as
		// ColorSettingsHelper's, which updates the share text.
		preferences.edit()
				.putInt("lastRed", Color.red(color))
				.putInt("lastGreen", Color.green(color))
				.putInt("lastBlue", Color.blue(color))
				.putString("lastOutput", code)
				.commit();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
