/*
 * On a view click, asks the user whether to share on Facebook; both buttons receive this listener,
 * so their handlers reach the activity and preferences held here.
 */
package com.miderel.apps.mpa.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.miderel.apps.mpa.beta.R;

final class FacebookShareClickListener implements View.OnClickListener {

	final ProjectActivity activity;
	final SharedPreferences preferences;
	
	FacebookShareClickListener(ProjectActivity a, SharedPreferences p) {
		activity = a;
		preferences = p;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built and shown on every click.
		new AlertDialog.Builder(activity)
		   .setTitle("Spread MPA on Facebook")
		   .setMessage("Would you like to share us on Facebook?")
		   .setIcon(R.drawable.facebook_icon3)
		   .setPositiveButton("Yes!", new FacebookShareConfirmListener(this))
		   .setNegativeButton("No thanks", new FacebookShareDeclineListener(this))
		   .show();
	}
}
