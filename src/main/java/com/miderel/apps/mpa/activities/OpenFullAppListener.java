/*
 * Opens the full app's Market page from the given context when clicked, then records the view
 * through the helper's analytics tracker.
 */
package com.miderel.apps.mpa.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class OpenFullAppListener implements DialogInterface.OnClickListener {

	final Context context;
	final UpgradeDialogHelper helper;
	
	OpenFullAppListener(UpgradeDialogHelper h, Context c) {
		helper = h;
		context = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("https://market.android.com/details?id=com.miderel.apps.mpa");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		context.startActivity(intent);
		// With no tracker, tracking is skipped; analytics errors are only logged as warnings.
		if (helper.tracker != null) {
			try {
				helper.tracker.trackPageView("/UPGRADE-VIEW-FULL");
			} catch (Throwable t) {
				Log.w(UpgradeDialogHelper.TAG, "Error in GA: " + t);
			}
		}
	}
}
