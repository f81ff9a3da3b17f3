/*
 * Closes the held dialog when the clicked view fires; nothing else happens, and the stored
 * activity is unused here.
 */
package com.miderel.apps.mpa.activities;

import android.app.Dialog;
import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
	
	final SequencerActivity activity;
	final Dialog dialog;
	
	DismissPopupListener(SequencerActivity a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
