/*
 * Tests the custom views inside a plain Robolectric activity. show attaches a view, forces an
 * exact measure and layout, then returns it so touch positions and bitmap sizes have real
 * dimensions. touch builds events at a given x with y fixed at 10. The tests cover AnalogButton
 * press feedback, ButtonState listener handover, EdgeWheel drag ticks, WheelModel wrapping and
 * ViewVisitor's skipping of children.
 */
package com.miderel.apps.mpa.ui.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miderel.apps.mpa.beta.R;
import com.miderel.apps.mpa.ui.util.ViewVisitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * JUnit creates a new test instance for each test, so every test gets its own activity.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	static MotionEvent touch(int action, float x) {
		return MotionEvent.obtain(0, 0, action, x, 10, 0);
	}

	<T extends View> T show(T view, int width, int height) {
		activity.setContentView(view);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return view;
	}

	@Test
	public void analogButtonPressesAndReleases() throws Exception {
		// The vibration asserts below depend on TouchFeedback having this context.
		TouchFeedback.instance().setContext(activity);
		View page = show(activity.getLayoutInflater().inflate(R.layout.page_settings, null), 600, 400);
		// The button is the first child of the settings page's second child.
		AnalogButton button = (AnalogButton) ((ViewGroup) ((ViewGroup) page).getChildAt(1)).getChildAt(0);
		assertEquals("Project", button.getState().getCaption());
		assertEquals(13, button.getMessageId());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		shadowOf(button).clearWasInvalidated();
		assertTrue(button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20)));
		assertTrue(button.getState().isPressed());
		assertEquals(0.2f, button.getState().getProgress(), 0f);
		assertTrue(shadowOf(button).wasInvalidated());
		// Pressing starts vibration and releasing stops it.
		assertTrue(shadowOf(vibrator).isVibrating());
		button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)));

		assertTrue(button.onTouchEvent(touch(MotionEvent.ACTION_UP, 20)));
		assertFalse(button.getState().isPressed());
		assertEquals(0f, button.getState().getProgress(), 0f);
		assertFalse(shadowOf(vibrator).isVibrating());

		// The button is detached and attached again, then drawn, to check it still draws after
		// reattachment.
		activity.setContentView(new View(activity));
		activity.setContentView(page);
		button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void replacedButtonStateNoLongerRedraws() {
		AnalogButton button = show(new AnalogButton(activity), 100, 100);
		ButtonState old = button.getState();
		button.setState(new ButtonState());
		shadowOf(button).clearWasInvalidated();
		// The replaced state no longer invalidates the button, while changes to the new state do.
		old.setPressed(true);
		assertFalse(shadowOf(button).wasInvalidated());
		button.getState().setPressed(true);
		assertTrue(shadowOf(button).wasInvalidated());
	}

	@Test
	public void edgeWheelSpinsOneTickPerTickSpacingDragged() {
		EdgeWheel wheel = show(new EdgeWheel(activity), 300, 60);
		final List<Integer> ticks = new ArrayList<Integer>();
		wheel.getWheel().addListener(new WheelListener() {
			public void onWheelJump(WheelModel model, int t) {
				ticks.add(t);
			}

			public void onWheelChanged(WheelModel model) {
			}
		});
		wheel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		// A 5-pixel drag yields no tick yet.
		wheel.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 105));
		assertTrue(ticks.isEmpty());
		wheel.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130));
		// A 30-pixel drag to the right moves the offset back one step, from 0 to 29 on a 30-step
		// wheel, and reports a -1 tick; dragging back reports +1 and returns to 0.
		assertEquals(29, wheel.getWheel().getOffset());
		wheel.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
		wheel.onTouchEvent(touch(MotionEvent.ACTION_UP, 100));
		assertEquals(List.of(-1, 1), ticks);
		assertEquals(0, wheel.getWheel().getOffset());
		// With no drag in progress after ACTION_UP, a move is not handled.
		assertFalse(wheel.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10)));

		activity.setContentView(new View(activity));
		activity.setContentView(wheel);
		wheel.draw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void wheelModelWrapsBothWays() {
		WheelModel wheel = new WheelModel(30);
		wheel.spin(-1);
		assertEquals(29, wheel.getOffset());
		// Wraps modulo 30: 0 - 1 gives 29, then 29 + 32 = 61 gives 1.
		wheel.spin(32);
		assertEquals(1, wheel.getOffset());
	}

	@Test
	public void visitorSkipsChildrenWhenVisitSaysSo() {
		LinearLayout root = new LinearLayout(activity);
		final FrameLayout skipped = new FrameLayout(activity);
		skipped.addView(new View(activity));
		root.addView(skipped);
		root.addView(new View(activity));
		final List<View> visited = new ArrayList<View>();
		new ViewVisitor() {
			// Returning false for skipped keeps the walk out of its child, and its sibling is
			// still visited afterwards in order.
			protected boolean visit(View view) {
				visited.add(view);
				return view != skipped;
			}
		}.walk(root);
		assertEquals(List.of(root, skipped, root.getChildAt(1)), visited);
	}
}
