/*
 * Opens the project activity for a result, carrying the export info as the exportInfo extra, then
 * clears the sequencer's exportPending flag.
 */
package com.miderel.apps.mpa.activities;

import android.content.Intent;

import com.miderel.apps.mpa.project.ProjectExportInfo;

final class StartProjectExportRunnable implements Runnable {

	final SequencerActivity activity;
	final ProjectExportInfo info;
	
	StartProjectExportRunnable(SequencerActivity a, ProjectExportInfo i) {
		activity = a;
		info = i;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, ProjectActivity.class);
		intent.putExtra("exportInfo", info);
		activity.startActivityForResult(intent, 0);
		
		// Cleared only once the start request has been made.
		activity.exportPending = false;
	}
}
