package com.miderel.apps.mpa.activities;

import com.miderel.apps.mpa.ui.views.WheelListener;
import com.miderel.apps.mpa.ui.views.WheelModel;

final class BpmWheelListener implements WheelListener {

	final SequencerActivity activity;

	BpmWheelListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onWheelJump(WheelModel wheel, int ticks) {
		// Dragging right spins by -1, which raises the tempo by one BPM.
		activity.model.setBpm(activity.model.getBpm() - ticks);
		activity.buttonController.update();
	}

	@Override
	public void onWheelChanged(WheelModel wheel) {
	}
}
