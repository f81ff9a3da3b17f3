/*
 * Turns the clicked list position into the matching string from items and hands it to the project
 * controller's selection handler.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {

	final ProjectActivity activity;
	final String[] items;
	
	ItemSelectListener(ProjectActivity a, String[] i) {
		activity = a;
		items = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.controller.onItemSelected(items[whichButton]);
	}
}
