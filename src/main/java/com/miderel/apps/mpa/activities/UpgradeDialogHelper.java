/*
 * Builds and shows the upgrade dialog for a lite session, putting a caller-given message before
 * fixed upgrade text. Its two buttons get listeners that read this helper's tracker, and showing
 * records a hit; a null tracker turns all tracking off.
 */
package com.miderel.apps.mpa.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class UpgradeDialogHelper {

	private final String message;
	
	/**
	 * Package-visible so the button listeners can log through it; may be null.
	 */
	final GoogleAnalyticsTracker tracker;

	static final String TAG = UpgradeDialogHelper.class.getSimpleName();
	
	/**
	 * @param t the underlying GA tracker instance (for analytics)
	 */
	public UpgradeDialogHelper(GoogleAnalyticsTracker t, String s) {
		tracker = t;
		message = s;
	}
	
	public final AlertDialog showUpgradeDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Upgrade to full app");
		builder.setMessage(
				message + 
				"\n\nTo be able to do this, you need the full Supreme MPA app.\n" +
				"If you are interested, click the 'Show the full app' button below.\n" +
				"(Your MPA Lite session will remain in the background)"
				);
		builder.setPositiveButton("Show the full app", new OpenFullAppListener(this, context));
		builder.setNegativeButton("Not now", new SkipUpgradeListener(this));
		// An analytics failure is logged but never stops the dialog from showing.
		if (tracker != null) {
			try {
				tracker.trackPageView("/UPGRADE-HIT");
			} catch (Throwable t) {
				Log.w(TAG, "Error in GA: " + t);
			}
		}
		return builder.show();
	}
}
