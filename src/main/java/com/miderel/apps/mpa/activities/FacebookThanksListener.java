/*
 * Handles the result of a Facebook post dialog for the project activity: success shows a thank-you
 * toast, errors are only logged, and cancel does nothing.
 */
package com.miderel.apps.mpa.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

final class FacebookThanksListener implements Facebook.DialogListener {

	final ProjectActivity activity;
	
	FacebookThanksListener(ProjectActivity a) {
		activity = a;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle values) {
		Toast.makeText(activity, "Thanks a lot for sharing us on Facebook!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(DialogError e) {
		// Errors go to the log under the project activity's tag with no toast, so the user sees no
		// failure.
		Log.e(ProjectActivity.TAG, "Facebook error: " + e);
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Log.e(ProjectActivity.TAG, "Facebook error: " + e);
	}
}
