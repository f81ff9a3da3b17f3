package com.miderel.apps.mpa.activities;

import com.miderel.apps.mpa.engine.ControlMode;
import com.miderel.apps.mpa.engine.model.Model;
import com.miderel.apps.mpa.ui.views.AnalogButton;
import com.miderel.apps.mpa.ui.views.lcd.LcdScreenModel;

import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the buttons that are on the screen, lights the mode button of the page shown and writes
 * the model's values to the LCD.
 */
final class ButtonController {

	final SequencerActivity activity;
	final List<AnalogButton> buttons = new ArrayList<AnalogButton>();

	ButtonController(SequencerActivity a) {
		activity = a;
	}

	/**
	 * A press of the button sends its message id to the activity.
	 */
	void register(AnalogButton button) {
		buttons.add(button);
		button.setTouchHandler(new MessageTouchHandler(activity, button));
	}

	/**
	 * Drops the buttons of pages that are no longer in the screen. Mode buttons carry the message
	 * ids 1 to 3, in ControlMode order.
	 */
	void refresh() {
		Iterator<AnalogButton> it = buttons.iterator();
		while (it.hasNext()) {
			AnalogButton button = it.next();
			ViewParent parent = button.getParent();
			while (parent != null && parent != activity.sequencer) {
				parent = parent.getParent();
			}
			if (parent == null) {
				it.remove();
			} else if (button.getMessageId() <= ControlMode.values().length) {
				boolean current = button.getMessageId() == activity.mode.ordinal() + 1;
				button.getState().setProgress(current ? 1f : 0f);
			}
		}
	}

	void update() {
		Model model = activity.model;
		LcdScreenModel lcd = activity.lcd.getModel();
		lcd.setLine(0, activity.mode.name());
		lcd.setLine(1, "SEQ " + (model.getActiveSequenceIndex() + 1) + " " + model.getActiveSequence().getName());
		lcd.setLine(2, "BPM " + Math.round(model.getBpm()));
		lcd.setLine(3, "Q " + fraction(model.getQuantization()) + " ROLL " + fraction(model.getRoll()));
	}

	private static String fraction(int value) {
		return value > 0 ? "1/" + value : "OFF";
	}
}
