/*
 * Drives SequencerActivity through Robolectric, from the start helper up to its dialogs. The
 * helpers build every test's path: start launches through Launcher, and press finds an
 * AnalogButton by its message id and touches it down and up. press then runs the flipper's slide
 * and idles the main looper, so the new page and any posted work are in place before the asserts.
 * lcd reads one row of the LCD model. The tests cover button counts per page, loading and playing
 * the samples folder, settings and the wheel, the sequence popup, and the activity's dialogs.
 */
package com.miderel.apps.mpa.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;

import com.miderel.apps.mpa.Launcher;
import com.miderel.apps.mpa.Wav;
import com.miderel.apps.mpa.engine.ControlMode;
import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.model.SampleTest;
import com.miderel.apps.mpa.model.slots.Slot;
import com.miderel.apps.mpa.ui.views.AnalogButton;
import com.miderel.apps.mpa.ui.views.EdgeWheel;
import com.miderel.apps.mpa.beta.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SequencerActivityTest {

	static SequencerActivity start() {
		// The cast fails the test with a ClassCastException if the controller's activity is not a
		// SequencerActivity.
		return (SequencerActivity) Launcher.start().get();
	}

	static void idle() {
		// Advances the paused main looper by one second of virtual time, running every message and
		// delayed runnable due in that window; tests call it after a click so the dialog's
		// callback has run before they assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Robolectric's flipper switches pages without starting the slide, so this runs the flipper's
	 * two animations from their first frame to their end, as drawing would.
	 */
	static void animate(SequencerActivity activity) {
		// Either entry is null when the flipper has no animation set, which the check below skips.
		for (Animation animation : new Animation[] {activity.flipper.getInAnimation(), activity.flipper.getOutAnimation()}) {
			if (animation != null) {
				// The first call fixes the start time at the first frame; the second, one second
				// later, carries an animation lasting at most a second to its end.
				animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
				animation.getTransformation(AnimationUtils.currentAnimationTimeMillis() + 1000, new Transformation());
			}
		}
		idle();
	}

	static AnalogButton press(SequencerActivity activity, int messageId) {
		// The search is linear and presses the first button with a matching id.
		for (AnalogButton button : activity.buttonController.buttons) {
			if (button.getMessageId() == messageId) {
				// Both touches land at (1, 1), inside the laid-out button, with zero down and
				// event times.
				button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
				animate(activity);
				return button;
			}
		}
		// A missing id fails the calling test with the id in the message.
		throw new AssertionError("no button " + messageId);
	}

	static String lcd(SequencerActivity activity, int row) {
		return activity.lcd.getModel().getLine(row);
	}

	@Test
	public void splashHandsOverToTheSequencer() {
		SequencerActivity activity = start();
		// Each count in these tests is the page's own buttons plus 3: 16 here, 5 on the settings
		// page and 13 on the page reached by message 3.
		assertEquals("PADS", lcd(activity, 0));
		assertEquals(1, activity.flipper.getChildCount());
		assertEquals(16 + 3, activity.buttonController.buttons.size());
	}

	@Test
	public void modeButtonSlidesToItsPage() {
		SequencerActivity activity = start();
		// Message 2 is the settings mode button, as the next assert confirms.
		AnalogButton settings = press(activity, 2);
		assertEquals(ControlMode.SETTINGS, activity.mode);
		assertEquals(1, activity.flipper.getChildCount());
		assertEquals(5 + 3, activity.buttonController.buttons.size());
		// After its release the mode button stays at progress 1 rather than dropping back to 0.
		assertEquals(1f, settings.getState().getProgress(), 0f);
		assertEquals("SETTINGS", lcd(activity, 0));
		// Message 3 leads to the page with 13 buttons of its own, which the next test uses for the
		// key with message 212.
		press(activity, 3);
		assertEquals(13 + 3, activity.buttonController.buttons.size());
	}

	@Test
	public void padsAndKeysPlayTheSamplesFolder() throws Exception {
		Wav.write(new File(Engine.getSamplesDirectory(), "b.wav"), 1, 100);
		Wav.write(new File(Engine.getSamplesDirectory(), "a.wav"), 2, 100);
		// c.wav is left empty and d.wav is written with 0 as its last argument; both are refused
		// with a toast and yield no slot.
		new File(Engine.getSamplesDirectory(), "c.wav").createNewFile();
		Wav.write(new File(Engine.getSamplesDirectory(), "d.wav"), 1, 0);
		ActivityController controller = Launcher.start();
		SequencerActivity activity = (SequencerActivity) controller.get();
		assertTrue(ShadowToast.showedToast("Cannot read c.wav"));
		assertTrue(ShadowToast.showedToast("Cannot read d.wav"));
		assertEquals(2, activity.model.getSlotList().size());
		Slot first = (Slot) activity.model.getSlotList().get(0);
		// Although b.wav was written first, the first slot is a.wav, so slots follow file-name
		// order rather than write order.
		assertTrue(first.getPath().endsWith("a.wav"));

		// Message 101 plays the second slot, b.wav.
		press(activity, 101);
		Slot second = (Slot) activity.model.getSlotList().get(1);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, SampleTest.activeTrack(second.getSample()).getPlayState());

		activity.model.setKeyboardSlotId(second.getId());
		press(activity, 3);
		AudioTrack track = SampleTest.activeTrack(second.getSample());
		press(activity, 212);
		// Each trigger makes the sample's player switch to a different AudioTrack, so the track
		// read before the key press is not the one playing after it.
		assertNotSame(track, SampleTest.activeTrack(second.getSample()));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, SampleTest.activeTrack(second.getSample()).getPlayState());

		// Taking the activity through pause, stop and destroy releases the slot's sample, which
		// leaves getSample null.
		controller.pause().stop().destroy();
		assertNull(second.getSample());
	}

	@Test
	public void settingsAndWheelChangeModelAndLcd() {
		ActivityController controller = Launcher.start();
		SequencerActivity activity = (SequencerActivity) controller.get();
		press(activity, 2);
		// From a fresh model, message 10 steps quantization to 32 and message 11 steps roll to 4;
		// row 3 shows both as fractions.
		press(activity, 10);
		assertEquals(32, activity.model.getQuantization());
		press(activity, 11);
		assertEquals(4, activity.model.getRoll());
		assertEquals("Q 1/32 ROLL 1/4", lcd(activity, 3));

		EdgeWheel wheel = (EdgeWheel) activity.findViewById(R.id.wheel);
		// One tick down on the wheel sets the BPM to 91 on both the model and row 2.
		wheel.getWheel().spin(-1);
		assertEquals(91f, activity.model.getBpm(), 0f);
		assertEquals("BPM 91", lcd(activity, 2));
		// Pausing saves the model, so a fresh start reads 91 back.
		controller.pause();
		assertEquals(91f, start().model.getBpm(), 0f);
	}

	@Test
	public void sequencePopupRenamesAndMovesOn() {
		SequencerActivity activity = start();
		press(activity, 2);
		// Message 12 opens the sequence popup, whose name field takes the activity's focus.
		press(activity, 12);
		Dialog popup = ShadowDialog.getLatestDialog();
		EditText name = (EditText) popup.findViewById(R.id.sequence_name);
		assertSame(name, activity.getFocusView());
		// A blank name is refused with a toast, and the popup closes all the same.
		name.setText(" ");
		popup.findViewById(R.id.rename).performClick();
		assertEquals("Enter a name for the sequence", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());

		press(activity, 12);
		popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.sequence_name)).setText("Intro");
		popup.findViewById(R.id.rename).performClick();
		// Row 1 shows the active sequence's number and name.
		assertEquals("SEQ 1 Intro", lcd(activity, 1));

		press(activity, 12);
		// Next moves to sequence 2, which keeps its generated name Seq2.
		ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
		assertEquals("SEQ 2 Seq2", lcd(activity, 1));
	}

	@Test
	public void dialogsDoWhatTheirButtonsSay() {
		SequencerActivity activity = start();
		activity.onBackPressed();
		// Back asks for confirmation; the negative button keeps the activity and the positive one
		// finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		activity = start();
		press(activity, 2);
		// Message 14 opens the review dialog; the positive button starts the market intent and the
		// negative one only shows a toast.
		press(activity, 14);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://market.android.com/details?id=com.miderel.apps.mpa.beta", market.getDataString());
		press(activity, 14);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("You can review us later using the Market app", ShadowToast.getTextOfLatestToast());

		activity.showAudioErrorDialog("no track");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The audio system failed: no track", shadowOf(error).getMessage().toString());
		// Any key pressed on the audio error dialog finishes the activity.
		error.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(activity.isFinishing());
	}
}
