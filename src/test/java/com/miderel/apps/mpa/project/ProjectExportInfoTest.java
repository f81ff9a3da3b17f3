/*
 * Checks that ProjectExportInfo keeps its items keyed by id, so a later item with an existing id
 * replaces the earlier one, and that the items survive writeToParcel and CREATOR.
 */
package com.miderel.apps.mpa.project;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectExportInfoTest {

	@Test
	public void itemsSurviveAParcelKeyedById() {
		ProjectExportInfo info = new ProjectExportInfo();
		info.addItem(new ExportItem(1, ExportItem.TYPE_PROJECT, "demo.bin", "/p/demo.bin"));
		info.addItem(new ExportItem(2, ExportItem.TYPE_SAMPLE, "old.wav", "/s/old.wav"));
		// Id 2 is already present, so kick.wav replaces old.wav and the count stays 2.
		info.addItem(new ExportItem(2, ExportItem.TYPE_SAMPLE, "kick.wav", "/s/kick.wav"));
		assertEquals(2, info.getItemCount());

		Parcel parcel = Parcel.obtain();
		info.writeToParcel(parcel, 0);
		// The parcel must be rewound to position 0 before CREATOR reads it back.
		parcel.setDataPosition(0);
		ProjectExportInfo copy = (ProjectExportInfo) ProjectExportInfo.CREATOR.createFromParcel(parcel);
		assertEquals(2, copy.getItemCount());
		// The key is the long 2L; an Integer 2 would not match.
		ExportItem sample = (ExportItem) copy.items.get(2L);
		assertEquals(ExportItem.TYPE_SAMPLE, sample.getType());
		assertEquals("kick.wav", sample.getName());
		assertEquals("/s/kick.wav", sample.getPath());
	}
}
