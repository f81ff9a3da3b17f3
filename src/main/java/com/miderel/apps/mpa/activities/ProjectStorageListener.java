/*
 * Dialog button handler that forwards a confirmation to the project activity's controller,
 * regardless of which button was clicked.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class ProjectStorageListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	
	ProjectStorageListener(ProjectActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.onConfirmed();
	}
}
