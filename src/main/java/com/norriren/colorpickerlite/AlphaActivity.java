/*
 * Dialog for picking an alpha value by dragging a seek bar or typing a number, keeping the two
 * controls in step; Okay saves the bar's value under "lastAlpha" in the "settings" preferences and
 * closes. Two flags stop each control's change handler from feeding its update back into the
 * other.
 */
package com.norriren.colorpickerlite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.norriren.colorcodechampionfree.R;

public class AlphaActivity extends Activity {
	
	private SharedPreferences.Editor prefsEditor;
	private SeekBar alphaSeekBar;
	private EditText alphaEditText;
	
	private boolean seekBarTracking = false;
	private boolean textUpdating = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			if (ScreenUtils.isNightMode(getResources().getConfiguration()) == false) {
				setTheme(R.style.AppThemeDarkDialog);
			}
		}
		
		// The same "settings" file is read here and written on Okay.
		SharedPreferences sPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		prefsEditor = sPrefs.edit();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alpha);
		
		Button btnOkay = (Button) findViewById(R.id.btnOkay);
		alphaSeekBar = (SeekBar) findViewById(R.id.barAlpha);
		alphaEditText = (EditText) findViewById(R.id.entAlpha);
		// Both controls start from the saved value, or 255 if none is stored; the listeners are
		// attached only after this, so the setup triggers no echo.
		alphaSeekBar.setProgress(sPrefs.getInt("lastAlpha", 255));
		alphaEditText.setText(String.valueOf(sPrefs.getInt("lastAlpha", 255)));
		
		btnOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefsEditor.putInt("lastAlpha", alphaSeekBar.getProgress());
				// apply() exists only from Gingerbread on, so older systems fall back to the
				// synchronous commit().
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
					prefsEditor.commit();
				} else {
					prefsEditor.apply();
				}
				finish();
			}
		});
		
		alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The tracking flag is also cleared after each echo in onProgressChanged, since key
				// moves end no touch; while set, typed text is not pushed to the bar.
				seekBarTracking = false;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Example: dragging to 100 sets seekBarTracking, writes "100" into the field, and
				// onTextChanged then skips pushing it back to the bar.
				if (textUpdating == false) {
					seekBarTracking = true;
					alphaEditText.setText(String.valueOf(progress));
					seekBarTracking = false;
				}
			}
		});
		
		alphaEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				textUpdating = false;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Used to validate alpha
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (seekBarTracking == false) {
					// Example: typing 30 sets textUpdating, so the resulting onProgressChanged
					// does not rewrite the text, and afterTextChanged clears the flag. Empty or
					// non-numeric text makes parseInt throw; that is ignored and the bar stays
					// where it was.
					textUpdating = true;
					try {
						// A value above the bar's max leaves the bar unchanged and shows an error
						// on the field.
						if (Integer.parseInt(s.toString()) <= alphaSeekBar.getMax()) {
							alphaSeekBar.setProgress(Integer.parseInt(s.toString()));
						} else {
							alphaEditText.setError(getString(R.string.errorAlpha));
						}
					} catch (Exception e) {
					
					}
				}
			}
		});
	}
}
