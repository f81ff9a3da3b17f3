package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

/**
 * Dialog button handler that tells the project activity the action was confirmed, whichever button
 * index arrives.
 */
final class ProjectActionListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	
	ProjectActionListener(ProjectActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.onActionConfirmed();
	}
}
