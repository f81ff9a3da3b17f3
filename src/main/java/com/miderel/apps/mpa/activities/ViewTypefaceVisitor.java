package com.miderel.apps.mpa.activities;

import android.view.View;
import android.widget.TextView;

import com.miderel.apps.mpa.ui.util.ViewVisitor;
import com.miderel.apps.mpa.ui.views.AnalogButton;

/** 
 * Applies the shared button typeface to text views and registers
 * analog buttons that carry a message id.
 */ 
final class ViewTypefaceVisitor extends ViewVisitor {
	
	final SequencerActivity activity;
	
	ViewTypefaceVisitor(SequencerActivity a) {
		activity = a;
	}
	
	@Override
	protected boolean visit(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(AnalogButton.typeface);
		} else if (view instanceof AnalogButton) {
			AnalogButton button = (AnalogButton) view;
			// Only buttons with a positive message id are registered. An id of 0 or below is
			// skipped.
			if (button.getMessageId() > 0) {
				activity.buttonController.register(button);
			}
		}
		
		return true;
	}
}
