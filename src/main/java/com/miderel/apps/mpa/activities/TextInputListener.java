/*
 * Reads the edit text when the button is clicked, not when the listener is built, and passes it to
 * the project controller's text handler.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputListener implements DialogInterface.OnClickListener {
	
	final ProjectActivity activity;
	final EditText text;
	
	TextInputListener(ProjectActivity a, EditText t) {
		activity = a;
		text = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.onTextEntered(text.getText().toString());
	}
}
