/*
 * Receives the outcome of the Facebook dialog started from the share confirm handler, reaching the
 * activity and preferences through its share listener. Cancel and errors only show a toast;
 * success stores the session and then reports authorization.
 */
package com.miderel.apps.mpa.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

final class FacebookShareDialogListener implements Facebook.DialogListener  {

	final FacebookShareConfirmListener confirmListener;
	
	FacebookShareDialogListener(FacebookShareConfirmListener l) {
		confirmListener = l;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(confirmListener.shareListener.activity, "Facebook sharing canceled", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		// Saves the access token and its expiry under the fb.* keys before the activity is
		// notified; commit writes them synchronously.
		confirmListener.shareListener.preferences
		  .edit()
		  .putString("fb.access_token", confirmListener.shareListener.activity.facebook.getAccessToken())
		  .putLong("fb.token_exp", confirmListener.shareListener.activity.facebook.getAccessExpires())
		  .commit();
		
		confirmListener.shareListener.activity.onFacebookAuthorized();
	}

	@Override
	public void onError(DialogError e) {
		// Both error kinds give the same toast; only the log line shows which error occurred.
		Toast.makeText(confirmListener.shareListener.activity, "Error connecting to Facebook", Toast.LENGTH_LONG).show();
		Log.e(ProjectActivity.TAG, "Facebook error: " + e);
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Toast.makeText(confirmListener.shareListener.activity, "Error connecting to Facebook", Toast.LENGTH_LONG).show();
		Log.e(ProjectActivity.TAG, "Facebook error: " + e);
	}
}
