package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

/**
 * Confirms closing on the project activity, then finishes it; the confirm callback runs before
 * finish is requested.
 */
final class ProjectCloseListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	
	ProjectCloseListener(ProjectActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onCloseConfirmed();
		activity.finish();
	}
}
