/*
 * Handles the decline button of the share prompt by closing the dialog, with no sign-in and no
 * post.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class FacebookShareDeclineListener implements DialogInterface.OnClickListener {

	final FacebookShareClickListener shareListener;

	FacebookShareDeclineListener(FacebookShareClickListener l) {
		shareListener = l;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the prompt.
		dialog.dismiss();
	}
}
