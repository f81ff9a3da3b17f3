/*
 * Dismisses the review dialog and tells the sequencer user in a short toast that a review can
 * still be left later through the Market app.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.widget.Toast;

final class MarketReviewLaterListener implements DialogInterface.OnClickListener {

	final SequencerActivity activity;
	
	MarketReviewLaterListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Toast.makeText(activity, "You can review us later using the Market app", Toast.LENGTH_SHORT).show();
	}
}
