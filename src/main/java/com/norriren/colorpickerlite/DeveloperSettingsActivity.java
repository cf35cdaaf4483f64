/*
 * Screen with one checkbox that turns the PickColorActivity component on or off through the
 * package manager, which keeps the setting until it is changed again. On open, the box reflects
 * the component's current state, and each toggle writes the new state only when it differs.
 */
package com.norriren.colorpickerlite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norriren.colorcodechampionfree.R;

public class DeveloperSettingsActivity extends Activity {
	
	private PackageManager packageManager;
	
	private void setActivityEnabled(Context context, Class<? extends Activity> activity, boolean enabled) {
		int componentEnabledSetting = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		ComponentName name = new ComponentName(context, activity);
		// DONT_KILL_APP keeps the app's process running after the change.
		packageManager.setComponentEnabledSetting(name, componentEnabledSetting, PackageManager.DONT_KILL_APP);
	}
	
	private boolean isActivityEnabled(Context context, Class<? extends Activity> activity) {
		ComponentName name = new ComponentName(context, activity);
		// Any state other than explicitly disabled, including COMPONENT_ENABLED_STATE_DEFAULT,
		// counts as enabled.
		return packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			if (ScreenUtils.isNightMode(getResources().getConfiguration()) == false) {
				setTheme(R.style.AppTheme);
			}
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_settings);
		
		// This must be set before the isActivityEnabled call below, which reads this field.
		packageManager = getPackageManager();
		
		CheckBox chbPickColor = (CheckBox) findViewById(R.id.chbPickColor);

		// This only ever unchecks the box; otherwise it keeps its layout state. The listener is
		// attached afterwards, so this causes no write.
		if (isActivityEnabled(this, PickColorActivity.class) == false) {
			chbPickColor.setChecked(false);
		}
		
		chbPickColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!(isActivityEnabled(DeveloperSettingsActivity.this, PickColorActivity.class) == isChecked)) {
					setActivityEnabled(DeveloperSettingsActivity.this, PickColorActivity.class, isChecked);
				}
			}
		});
	}
}
