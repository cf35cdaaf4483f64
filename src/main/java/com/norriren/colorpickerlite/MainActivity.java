/*
 * Hosts a two-tab color picker whose RGB and HSV tabs are child activities, plus an options menu
 * to share, copy, open a store page, developer settings and an about screen. State passes through
 * the private "settings" preferences: the last color channels (lastAlpha, lastRed, lastGreen,
 * lastBlue), the lastOutput text and the lastTab index. When a caller starts it for a result,
 * onCreate seeds the stored channels from the incoming color extra, and returnColorResult packs
 * them back into that same intent and finishes. onCreateOptionsMenu runs after onCreate and wires
 * the share provider and menu visibility from the stored state.
 */
package com.norriren.colorpickerlite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.TabActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.norriren.colorcodechampionfree.R;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

    private SharedPreferences preferences;
    /**
     * Single editor reused for every preference write in this class; each write is committed at
     * once, so the child tabs can read the values straight away.
     */
    private SharedPreferences.Editor prefsEditor;
    private MenuItem shareMenuItem;
    private MenuItem devSettingsMenuItem;
    /**
     * Stays null until setShareText receives non-empty text.
     */
    private Intent shareIntent;
    private ShareActionProvider shareActionProvider;
    private ClipboardManager clipboardManager;
    /**
     * Used only below Honeycomb; onCreate sets exactly one of the two clipboard fields, matching
     * the branch in the copy handler.
     */
    private android.text.ClipboardManager legacyClipboardManager;
    /**
     * Non-null only when a calling activity started this one for a result; returnColorResult
     * writes into it.
     */
    Intent colorChooseIntent = null;

    View rgbView;
    View hsvView;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateShareIntent(Intent intent) {
        // The provider exists only on Ice Cream Sandwich and later and is set in
        // onCreateOptionsMenu, so calls made before the menu exists do nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (shareActionProvider != null) {
                shareActionProvider.setShareIntent(intent);
            }
        }

    }

    /**
     * Set by returnColorResult so that onDestroy does not overwrite the OK result with
     * RESULT_CANCELED.
     */
    private boolean resultSent = false;

    @SuppressLint("InlinedApi")
    void returnColorResult() {
        resultSent = true;
        // Missing channels default to 255, 0, 0, 0, so with nothing stored the caller receives
        // opaque black (0xFF000000).
        colorChooseIntent.putExtra("org.openintents.extra.COLOR",
                Color.argb(preferences.getInt("lastAlpha", 255),
                        preferences.getInt("lastRed", 0),
                        preferences.getInt("lastGreen", 0),
                        preferences.getInt("lastBlue", 0)));

        // The result must be set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, colorChooseIntent);
        finish();
    }

    @SuppressLint("InlinedApi")
    void setShareText(String text) {
        // Empty text keeps whatever share intent was built earlier, so the share item keeps its
        // last state.
        if (!text.equals("")) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            updateShareIntent(shareIntent);
            // Hides the share item when no installed activity accepts a text/plain send; skipped
            // in picker mode, where onCreateOptionsMenu hides it anyway.
            if (this.shareMenuItem != null && getCallingActivity() == null) {
                shareMenuItem.setVisible(!getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_RESOLVED_FILTER).isEmpty());
            }
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @SuppressLint("NewApi")
    public boolean isDevSettingsEnabled() {
        // On API 17 and later and on API 16 the development settings flag is read, and any
        // non-zero value counts as enabled; older versions always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0)
                return true;
                    return false;
        } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            if (Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0)
                return true;
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result with request code 1 and a non-null intent updates the stored color; a
        // missing extra falls back to white, storing 255 in every channel.
        if (resultCode == RESULT_OK && intent != null && requestCode == 1) {
            int color = intent.getIntExtra("org.openintents.extra.COLOR", Color.WHITE);
            prefsEditor.putInt("lastAlpha", Color.alpha(color));
            prefsEditor.putInt("lastRed", Color.red(color));
            prefsEditor.putInt("lastGreen", Color.green(color));
            prefsEditor.putInt("lastBlue", Color.blue(color));
            prefsEditor.commit();
            TabHost tabHost = getTabHost();
            if (tabHost.getCurrentTab() == 2) {
                tabHost.setCurrentTab(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so it takes effect, and
        // only on screens that are not large.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && !ScreenUtils.isLargeScreen(getResources().getConfiguration())) {
            this.setTheme(R.style.AppTheme);
        }

        preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Picker mode: the caller's color, defaulting to white, becomes the starting color that
        // the tabs read from preferences.
        if (getCallingActivity() != null) {
            colorChooseIntent = getIntent();
            int providedColor = colorChooseIntent.getIntExtra("org.openintents.extra.COLOR", Color.WHITE);
            prefsEditor.putInt("lastRed", Color.red(providedColor));
            prefsEditor.putInt("lastGreen", Color.green(providedColor));
            prefsEditor.putInt("lastBlue", Color.blue(providedColor));
            prefsEditor.putInt("lastAlpha", Color.alpha(providedColor));
            prefsEditor.commit();
            setTitle(getString(R.string.chooseColor));
        }

        // Started here and stopped in onDestroy, so its lifetime matches this activity's.
        colorSettingsHelper = new ColorSettingsHelper(this);
        colorSettingsHelper.start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            legacyClipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        TabHost tabHost = getTabHost();

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        rgbView = layoutInflater.inflate(R.layout.activity_rgb, null, false);

        hsvView = layoutInflater.inflate(R.layout.activity_hsv, null, false);

        TabSpec RGBtabSpec = tabHost.newTabSpec("RGB");
        RGBtabSpec.setIndicator(getString(R.string.RGB));
        Intent RGBtabIntent = new Intent(this, RGBActivity.class);
        RGBtabSpec.setContent(RGBtabIntent);

        TabSpec HSVtabSpec =  tabHost.newTabSpec("HSV");
        HSVtabSpec.setIndicator(getString(R.string.HSV));
        Intent HSVtabIntent = new Intent(this, HSVActivity.class);
        HSVtabSpec.setContent(HSVtabIntent);

        tabHost.addTab(RGBtabSpec);
        tabHost.addTab(HSVtabSpec);

        // Restores the saved tab before the listener is attached, so this initial switch does not
        // write lastTab again.
        tabHost.setCurrentTab(preferences.getInt("lastTab", 0));
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The cases must match the tags given to newTabSpec; any other tag leaves lastTab
                // unchanged.
                switch (tabId) {
                    case "RGB":
                        prefsEditor.putInt("lastTab", 0).commit();
                        break;

                    case "HSV":
                        prefsEditor.putInt("lastTab", 1).commit();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main, menu);

        shareMenuItem = menu.findItem(R.id.itmShare);
        MenuItem copyMenuItem = menu.findItem(R.id.itmCopy);
        MenuItem buyFullMenuItem = menu.findItem(R.id.itmBuyFull);
        devSettingsMenuItem = menu.findItem(R.id.itmDevSettings);

        // The item is only made visible here; onResume shows or hides it again whenever the
        // activity resumes.
        if (isDevSettingsEnabled()){
            devSettingsMenuItem.setVisible(true);
        }

        // setShowAsAction exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            copyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            buyFullMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            shareActionProvider = (ShareActionProvider) shareMenuItem.getActionProvider();
            updateShareIntent(shareIntent);
        }

        // Rebuilds the share intent from the last stored output; an empty value leaves sharing
        // unset.
        if (preferences != null)
            setShareText(preferences.getString("lastOutput", ""));

        // A caller waiting for a color gets no share or copy actions.
        if (getCallingActivity() != null) {
            shareMenuItem.setVisible(false);
            copyMenuItem.setVisible(false);
        }

        // Hides the store item when no installed app can open the link.
        if (buyFullIntent.resolveActivity(getPackageManager()) == null)
            buyFullMenuItem.setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorSettingsHelper.stop();
        // Finishing without returnColorResult reports a cancel to any caller.
        if (!resultSent && isFinishing())
            setResult(RESULT_CANCELED);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.itmShare:
                // Below Ice Cream Sandwich there is no share provider, so a chooser is opened by
                // hand; newer versions let the action provider handle the tap.
                if (!(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareTitle)));
                    return true;
                }
                return super.onOptionsItemSelected(item);

            case R.id.itmCopy:
                // Copies "000000" when nothing has been stored yet; the clip's label and its text
                // are both the output string.
                String lastOutput = preferences.getString("lastOutput", "000000");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipData clip = ClipData.newPlainText(lastOutput, lastOutput);
                    clipboardManager.setPrimaryClip(clip);
                } else {
                    legacyClipboardManager.setText(lastOutput);
                }
                Toast.makeText(this, getString(R.string.copyToast), Toast.LENGTH_SHORT).show();
                return true;

            case R.id.itmBuyFull:
                startActivity(buyFullIntent);
                return true;

            case R.id.itmDevSettings:
                startActivity(new Intent(MainActivity.this, DeveloperSettingsActivity.class));
                return true;

            case R.id.itmAbout:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Null until the menu has been created; rechecks the flag when the user comes back, for
        // example from the system settings.
        if (devSettingsMenuItem != null)
            devSettingsMenuItem.setVisible(isDevSettingsEnabled());
    }

    /**
     * Checked in onCreateOptionsMenu, which hides the store item when nothing resolves it.
     */
    private final Intent buyFullIntent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=com.norriren.colorcodechampion"));
    private ColorSettingsHelper colorSettingsHelper = null;
}
