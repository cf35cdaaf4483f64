package com.norriren.colorpickerlite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and prints its main screen: {@code mvn -B test -Dtest=AppStart}.
 * Also the tests' way in, so that they run the app as it is joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	
	/** Resolves the intent as the system would and starts the activity it names; a caller makes it a start for a result. */
	static ActivityController<? extends MainActivity> launch(Intent intent, ComponentName caller) throws Exception {
		ComponentName component = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).getComponentInfo().getComponentName();
		ActivityController<? extends MainActivity> controller = Robolectric.buildActivity(
				Class.forName(component.getClassName()).asSubclass(MainActivity.class), intent.setComponent(component));
		if (caller != null) {
			shadowOf((Activity) controller.get()).setCallingActivity(caller);
		}
		return controller.setup();
	}
	
	static MainActivity launch() throws Exception {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()), null).get();
	}
	
	/** The options menu as the action bar would build it. */
	static Menu menu(MainActivity activity) {
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}
	
	/** The activity of the tab that shows. */
	static RGBActivity tab(MainActivity activity) {
		return (RGBActivity) activity.getLocalActivityManager().getCurrentActivity();
	}
	
	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		System.out.println("Title: " + activity.getTitle());
		TabWidget tabs = activity.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("Tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		RGBActivity tab = tab(activity);
		System.out.println("Current tab: " + activity.getTabHost().getCurrentTabTag());
		System.out.println("Code: " + ((TextView) tab.findViewById(com.norriren.colorcodechampionfree.R.id.txtOutput)).getText());
		for (int id : tab.barIds()) {
			System.out.println(tab.getResources().getResourceEntryName(id) + ": " + ((SeekBar) tab.findViewById(id)).getProgress());
		}
		Menu menu = menu(activity);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				System.out.println("Menu: " + menu.getItem(i).getTitle());
			}
		}
	}
}
