/*
 * Handles the confirm button of the share prompt. It copies the token and expiry saved in the
 * share listener's preferences into the activity's Facebook object. A valid session posts at once
 * through onFacebookAuthorized; otherwise sign-in asking for publish_stream starts, and its
 * outcome goes to a FacebookShareDialogListener.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

import com.facebook.android.Facebook;

/**
 * Shares with the token kept in the preferences while it is valid; otherwise signs in first.
 */
final class FacebookShareConfirmListener implements DialogInterface.OnClickListener {

	final FacebookShareClickListener shareListener;

	FacebookShareConfirmListener(FacebookShareClickListener l) {
		shareListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Facebook facebook = shareListener.activity.facebook;
		facebook.setAccessToken(shareListener.preferences.getString("fb.access_token", null));
		facebook.setAccessExpires(shareListener.preferences.getLong("fb.token_exp", 0));
		if (facebook.isSessionValid()) {
			shareListener.activity.onFacebookAuthorized();
		} else {
			facebook.authorize(shareListener.activity, new String[] {"publish_stream"}, new FacebookShareDialogListener(this));
		}
	}
}
