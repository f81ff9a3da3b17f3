/*
 * Cancels the dialog whose button was clicked; the held project activity plays no part in the
 * click.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class CancelOptionListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	
	CancelOptionListener(ProjectActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
