/*
 * Draws an LcdScreen onto a canvas that records each drawText call, then checks that the light
 * level and lines survive a round trip of its saved state through a Parcel. drawnText returns the
 * strings in drawing order.
 */
package com.miderel.apps.mpa.ui.views.lcd;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LcdScreenTest {

	static List<String> drawnText(LcdScreen screen) {
		final List<String> texts = new ArrayList<String>();
		screen.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void screenDrawsItsModelAndKeepsItThroughSavedState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LcdScreen screen = new LcdScreen(activity);
		activity.setContentView(screen);
		screen.layout(0, 0, 400, 200);
		screen.getModel().setLightLevel(0.8f);
		screen.getModel().setLine(0, "PADS");
		screen.getModel().setLine(2, "BPM 90");
		// Rows 1 and 3 were never set and draw nothing, so only the two set lines come out, in row
		// order.
		assertEquals(List.of("PADS", "BPM 90"), drawnText(screen));

		// Writing the Bundle to a Parcel and reading it back copies the state instead of handing
		// over the same object.
		Parcel parcel = Parcel.obtain();
		((Bundle) screen.onSaveInstanceState()).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle state = Bundle.CREATOR.createFromParcel(parcel);
		// Without LcdScreen's class loader the Bundle cannot unmarshal the view's own saved state.
		state.setClassLoader(LcdScreen.class.getClassLoader());

		LcdScreen restored = new LcdScreen(activity);
		// Laid out before restoring, just as the original was before drawing.
		restored.layout(0, 0, 400, 200);
		restored.onRestoreInstanceState(state);
		assertEquals(0.8f, restored.getModel().getLightLevel(), 0f);
		assertEquals(List.of("PADS", "BPM 90"), drawnText(restored));
	}
}
