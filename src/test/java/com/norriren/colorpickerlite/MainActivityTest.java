/*
 * Robolectric tests that start the app through AppStart.launch and drive it as a user would: they
 * move bars through their listener with fromUser true, pick menu items, and build each opened
 * screen from the next started intent. Results are read back from the shared "settings"
 * preferences, tab views, the clipboard, toasts and the intents the app starts. Menu items and
 * buttons that need another app stay hidden unless handles first installs a resolvable handler for
 * that intent. Preferences are written before launch where a test needs a starting state.
 */
package com.norriren.colorpickerlite;

import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static com.norriren.colorpickerlite.AppStart.launch;
import static com.norriren.colorpickerlite.AppStart.menu;
import static com.norriren.colorpickerlite.AppStart.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norriren.colorcodechampionfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The same extra carries the ARGB int both in the pick request and in the result handed back.
	 */
	private static final String COLOR = "org.openintents.extra.COLOR";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the file the tabs use, so tests can preset stored values and check what a change
	 * wrote.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
	
	/** Moves a bar as the user does. */
	private static void move(Activity tab, int id, int value) {
		SeekBar bar = tab.findViewById(id);
		bar.setProgress(value);
		// setProgress alone reports fromUser false, which the tabs ignore, so the listener is
		// called again with true to make the tab store the color.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
	}
	
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static int previewColor(Activity tab) {
		return ((ColorDrawable) tab.findViewById(R.id.viewPreview).getBackground()).getColor();
	}
	
	/** Installs another app's activity that takes the intent. */
	private void handles(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Handler";
		// exported true lets the package manager offer this entry to the app as a handler.
		info.activityInfo.exported = true;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}
	
	private <T extends Activity> T open(MainActivity activity, int item, Class<T> screen) {
		// Selecting the item only records the intent it starts; the target screen is then built
		// from that intent by hand.
		activity.onOptionsItemSelected(menu(activity).findItem(item));
		return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
	}
	
	@Test
	public void startShowsBothTabsRestoresTheLastAndSavesAChange() throws Exception {
		// Stored tab 1 should make the launch open the HSV tab, and clicking tab 0 should store 0
		// again.
		prefs.edit().putInt("lastTab", 1).commit();
		MainActivity activity = launch();
		assertEquals(HSVActivity.class, tab(activity).getClass());
		activity.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		assertEquals(RGBActivity.class, tab(activity).getClass());
		assertEquals(0, prefs.getInt("lastTab", -1));
		// A launcher start has no calling activity, so Choose stays hidden.
		assertEquals(View.GONE, tab(activity).findViewById(R.id.btnChoose).getVisibility());
	}
	
	@Test
	public void rgbBarsSetPreviewAndCodeAndStoreTheColor() throws Exception {
		Activity rgb = tab(launch());
		move(rgb, R.id.barRed, 255);
		move(rgb, R.id.barGreen, 128);
		assertEquals("FF8000", text(rgb, R.id.txtOutput));
		// Red 255, green 128 and blue 0 give FF8000, and with no stored alpha the preview is
		// opaque, 0xFFFF8000.
		assertEquals(0xFFFF8000, previewColor(rgb));
		assertEquals("FF8000", prefs.getString("lastOutput", null));
		assertEquals(128, prefs.getInt("lastGreen", -1));
	}
	
	@Test
	public void hsvTabShowsTheStoredColorWithoutRewritingItAndStoresItsOwn() throws Exception {
		MainActivity activity = launch();
		move(tab(activity), R.id.barGreen, 20);
		move(tab(activity), R.id.barBlue, 30);
		// Changing tabs restores the HSV bars from the stored 00141E (hue 200) without writing
		// anything, so lastBlue remains 30.
		activity.getTabHost().setCurrentTab(1);
		Activity hsv = tab(activity);
		assertEquals("00141E", text(hsv, R.id.txtOutput));
		assertEquals(200, ((SeekBar) hsv.findViewById(R.id.barHue)).getProgress());
		assertEquals(30, prefs.getInt("lastBlue", -1));
		move(hsv, R.id.barHue, 240);
		move(hsv, R.id.barSaturation, 100);
		// Hue 240 at full saturation and value is pure blue; each move stores, so after the last
		// one the code is 0000FF and blue 255.
		move(hsv, R.id.barValue, 100);
		assertEquals("0000FF", prefs.getString("lastOutput", null));
		assertEquals(255, prefs.getInt("lastBlue", -1));
	}
	
	@Test
	public void alphaFieldAndBarFollowEachOtherAndOkayStoresTheBar() throws Exception {
		prefs.edit().putInt("lastAlpha", 100).commit();
		// The controller is kept so the main screen can be paused and resumed after the alpha
		// screen closes.
		ActivityController<? extends MainActivity> main = launch(new Intent(app, MainActivity.class), null);
		tab(main.get()).findViewById(R.id.btnAlpha).performClick();
		AlphaActivity alpha = Robolectric.buildActivity(AlphaActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		SeekBar bar = alpha.findViewById(R.id.barAlpha);
		EditText field = alpha.findViewById(R.id.entAlpha);
		assertEquals(100, bar.getProgress());
		// A valid number typed in the field moves the bar.
		field.setText("50");
		assertEquals(50, bar.getProgress());
		SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
		// A bar change between start and stop of tracking counts as a drag, after which the field
		// shows 200.
		touch.onStartTrackingTouch(bar);
		bar.setProgress(200);
		touch.onStopTrackingTouch(bar);
		assertEquals("200", field.getText().toString());
		// Out-of-range, non-numeric and empty text all leave the bar at 200.
		for (String bad : new String[] {"300", "abc", ""}) {
			field.setText(bad);
			assertEquals(200, bar.getProgress());
		}
		field.setText("300");
		assertEquals(alpha.getString(R.string.errorAlpha), field.getError().toString());
		alpha.findViewById(R.id.btnOkay).performClick();
		assertTrue(alpha.isFinishing());
		// Resuming reruns the tab's onResume, which rereads lastAlpha, so the preview's alpha
		// shows what Okay stored.
		main.pause().resume();
		assertEquals(200, Color.alpha(previewColor(tab(main.get()))));
	}
	
	@Test
	public void copyPutsTheCurrentCodeOnTheClipboard() throws Exception {
		MainActivity activity = launch();
		move(tab(activity), R.id.barRed, 255);
		activity.onOptionsItemSelected(menu(activity).findItem(R.id.itmCopy));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Red 255 alone gives FF0000 as the copied text.
		assertEquals("FF0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.copyToast), ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void shareSendsTheCurrentCodeAsPlainText() throws Exception {
		// Without an app that takes text/plain, the share item would stay hidden.
		handles(new Intent(Intent.ACTION_SEND).setType("text/plain"));
		MainActivity activity = launch();
		// The menu is built before the move, so the sent code shows that the share text follows
		// lastOutput through the preference listener and not through a rebuilt menu.
		Menu menu = menu(activity);
		move(tab(activity), R.id.barBlue, 255);
		MenuItem share = menu.findItem(R.id.itmShare);
		assertTrue(share.isVisible());
		SubMenu apps = menu.addSubMenu("apps");
		// The share provider lists receiving apps in the submenu; item 0 is the only handler
		// installed here.
		share.getActionProvider().onPrepareSubMenu(apps);
		apps.performIdentifierAction(0, 0);
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("text/plain", sent.getType());
		assertEquals("0000FF", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void buyOpensTheStoreAddress() throws Exception {
		MainActivity activity = launch();
		// The private intent is read so the handler is registered for exactly what the app will
		// start.
		Intent store = ReflectionHelpers.getField(activity, "buyFullIntent");
		handles(store);
		MenuItem buy = menu(activity).findItem(R.id.itmBuyFull);
		assertTrue(buy.isVisible());
		activity.onOptionsItemSelected(buy);
		assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
	}
	
	@Test
	public void itemsThatNothingCanTakeStayHidden() throws Exception {
		MainActivity activity = launch();
		move(tab(activity), R.id.barRed, 1);
		Menu menu = menu(activity);
		// With no handlers installed and development settings off, share, buy and developer
		// settings all stay hidden.
		assertFalse(menu.findItem(R.id.itmShare).isVisible());
		assertFalse(menu.findItem(R.id.itmBuyFull).isVisible());
		assertFalse(menu.findItem(R.id.itmDevSettings).isVisible());
	}
	
	@Test
	public void developerSettingsSwitchThePickColorEntry() throws Exception {
		// Turning this flag on makes the developer settings item available.
		Settings.Secure.putInt(app.getContentResolver(), "development_settings_enabled", 1);
		MainActivity activity = launch();
		ComponentName pick = new ComponentName(app, PickColorActivity.class);
		CheckBox box = open(activity, R.id.itmDevSettings, DeveloperSettingsActivity.class).findViewById(R.id.chbPickColor);
		box.performClick();
		// Unchecking disables PickColorActivity, while the launcher entry keeps working.
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(pick));
		box = open(activity, R.id.itmDevSettings, DeveloperSettingsActivity.class).findViewById(R.id.chbPickColor);
		// A newly opened screen shows the box unchecked, so it reads the component's current
		// state.
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(pick));
	}
	
	@Test
	public void aboutShowsTheVersionAndTheWebsite() throws Exception {
		MainActivity activity = launch();
		AboutActivity about = open(activity, R.id.itmAbout, AboutActivity.class);
		assertTrue(text(about, R.id.txtVersion).contains("1.4"));
		// With no app to view the site, the button hides and the plain text stays visible.
		assertEquals(View.GONE, about.findViewById(R.id.btnWebsite).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.txtWebsite).getVisibility());
		Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.ojanenSite)));
		handles(site);
		// A screen opened after handles shows the button, which starts the view intent.
		open(activity, R.id.itmAbout, AboutActivity.class).findViewById(R.id.btnWebsite).performClick();
		assertEquals(site.getData(), shadowOf(app).getNextStartedActivity().getData());
	}
	
	@Test
	public void pickColorReturnsTheChosenColorWithItsAlpha() throws Exception {
		handles(new Intent(Intent.ACTION_SEND).setType("text/plain"));
		Intent request = new Intent("org.openintents.action.PICK_COLOR").putExtra(COLOR, 0x80FF0000);
		// The request resolves to PickColorActivity, and the caller makes the start one for a
		// result.
		MainActivity activity = launch(request, new ComponentName("other.app", "other.app.Caller")).get();
		assertEquals(PickColorActivity.class, activity.getClass());
		assertEquals(app.getString(R.string.chooseColor), activity.getTitle().toString());
		Menu menu = menu(activity);
		// In picker mode share and copy are hidden, even though a text handler is installed.
		assertFalse(menu.findItem(R.id.itmShare).isVisible());
		assertFalse(menu.findItem(R.id.itmCopy).isVisible());
		Activity rgb = tab(activity);
		// The requested 0x80FF0000 shows its RGB only, FF0000, since the code drops alpha.
		assertEquals("FF0000", text(rgb, R.id.txtOutput));
		move(rgb, R.id.barGreen, 255);
		rgb.findViewById(R.id.btnChoose).performClick();
		assertEquals(RESULT_OK, shadowOf((Activity) activity).getResultCode());
		// Adding green 255 to red gives FFFF00, and the result keeps the requested alpha 0x80, so
		// 0x80FFFF00 comes back.
		assertEquals(0x80FFFF00, shadowOf((Activity) activity).getResultIntent().getIntExtra(COLOR, 0));
	}
	
	@Test
	public void onlyAColorHandedBackForRequestOneIsStored() throws Exception {
		MainActivity activity = launch();
		Intent data = new Intent().putExtra(COLOR, 0x40102030);
		// A result for request code 2 is ignored and leaves lastRed unset at -1.
		activity.onActivityResult(2, RESULT_OK, data);
		assertEquals(-1, prefs.getInt("lastRed", -1));
		// Request code 1 stores each channel of 0x40102030, alpha included: 0x40, 0x10, 0x20,
		// 0x30.
		activity.onActivityResult(1, RESULT_OK, data);
		assertEquals(0x40, prefs.getInt("lastAlpha", -1));
		assertEquals(0x10, prefs.getInt("lastRed", -1));
		assertEquals(0x30, prefs.getInt("lastBlue", -1));
	}
}
