package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Forwards the entered name with the export flag unchanged. The text is read at click time, not at
 * construction.
 */
final class ConfirmTextClickListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	final EditText text;
	final boolean export;
	
	ConfirmTextClickListener(ProjectActivity a, EditText t, boolean e) {
		activity = a;
		text = t;
		export = e;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.onNameEntered(text.getText().toString(), export);
	}
}
