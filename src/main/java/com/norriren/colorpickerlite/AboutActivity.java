/*
 * Shows an about screen with a version line and a button that opens a site URL from string
 * resources in an app that handles it; if no app can, the button is hidden and a plain text view
 * is shown instead.
 */
package com.norriren.colorpickerlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norriren.colorcodechampionfree.R;

public class AboutActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			if (ScreenUtils.isNightMode(getResources().getConfiguration()) == false) {
				setTheme(R.style.AppTheme);
			}
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		Button btnWebsite = (Button) findViewById(R.id.btnWebsite);
		final Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ojanenSite)));
		// resolveActivity returns null when no installed app accepts the view intent, and starting
		// it then would throw ActivityNotFoundException.
		if (siteIntent.resolveActivity(getPackageManager()) == null) {
			btnWebsite.setVisibility(View.GONE);
			findViewById(R.id.txtWebsite).setVisibility(View.VISIBLE);
		} else {
			btnWebsite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(siteIntent);
				}
			});
		}
		
		((TextView) findViewById(R.id.txtVersion)).setText(getString(R.string.version, "1.4"));
		
		findViewById(R.id.btnWebsite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(siteIntent);
			}
		});
	}
}
