/*
 * On a dialog click, opens the beta app's Market page with a view intent from the sequencer
 * activity, then shows a long toast telling the user where to rate.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class OpenBetaMarketListener implements DialogInterface.OnClickListener {

	final SequencerActivity activity;
	
	OpenBetaMarketListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("https://market.android.com/details?id=com.miderel.apps.mpa.beta");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		activity.startActivity(intent);
		Toast.makeText(activity, "Scroll down and hit RATE & REVIEW", Toast.LENGTH_LONG).show();
	}
}
