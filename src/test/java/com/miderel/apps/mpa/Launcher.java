/*
 * Runs under Robolectric, from JUnit or from main. start builds the splash, moves the main looper
 * on two seconds so its hand-over runs, then builds the activity the splash started, from that
 * same intent. run prints that activity's class and walks its decor view, printing visible button
 * captions and every LCD row.
 */
package com.miderel.apps.mpa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miderel.apps.mpa.activities.SplashActivity;
import com.miderel.apps.mpa.ui.views.AnalogButton;
import com.miderel.apps.mpa.ui.views.lcd.LcdScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does: the splash, then after 2 s the activity it hands over to,
 * whose screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		// Prints each failure's trace so the exit code 1 is explained.
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts SplashActivity, lets the splash pass and returns the activity then in front. */
	public static ActivityController<? extends Activity> start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by 2 s and runs the tasks due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A splash that stays open fails, and so does one that finishes without starting anything.
		if (!splash.isFinishing() || next == null)
			throw new AssertionError("the splash did not hand over");
		try {
			// Passing the same intent gives the new activity the extras the splash set.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void run() {
		Activity activity = start().get();
		System.out.println("In front: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// Buttons print only when shown. LCD rows always print, with "null" for an empty row.
		if (view instanceof AnalogButton && view.isShown())
			System.out.println("Button: " + ((AnalogButton) view).getState().getCaption());
		if (view instanceof LcdScreen)
			for (int row = 0; row < ((LcdScreen) view).getModel().getRowCount(); row++)
				System.out.println("LCD: " + ((LcdScreen) view).getModel().getLine(row));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
