/*
 * Negative-button handler of the upgrade dialog: dismisses it and records the skip through the
 * helper's tracker when one exists.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.util.Log;

final class SkipUpgradeListener implements DialogInterface.OnClickListener {
	
	final UpgradeDialogHelper helper;
	
	SkipUpgradeListener(UpgradeDialogHelper h) {
		helper = h;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (helper.tracker != null) {
			try {
				// Tracker failures only log a warning.
				helper.tracker.trackPageView("/UPGRADE-SKIP-FULL");
			} catch (Throwable t) {
				Log.w(UpgradeDialogHelper.TAG, "Error in GA: " + t);
			}
		}
	}
}
