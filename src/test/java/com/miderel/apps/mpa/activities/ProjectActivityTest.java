/*
 * Each test drives a fresh SequencerActivity into ProjectActivity and works the project screen's
 * dialogs by clicking their buttons and typing into their text fields. It then hands the result
 * back to the sequencer and checks the model, preferences and files. openProjectScreen keeps the
 * request intent, which returnToSequencer needs to deliver the result.
 */
package com.miderel.apps.mpa.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.miderel.apps.mpa.Wav;
import com.miderel.apps.mpa.beta.R;
import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.engine.model.Model;
import com.miderel.apps.mpa.project.ProjectExportInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts its own sequencer.
	 */
	final SequencerActivity sequencer = SequencerActivityTest.start();
	Intent request;

	ProjectActivity openProjectScreen() {
		// In this order, these two presses make the sequencer start ProjectActivity; the started
		// intent is kept in request.
		SequencerActivityTest.press(sequencer, 2);
		SequencerActivityTest.press(sequencer, 13);
		request = shadowOf(sequencer).getNextStartedActivity();
		return Robolectric.buildActivity(ProjectActivity.class, request).setup().get();
	}

	void returnToSequencer(ProjectActivity project) {
		assertTrue(project.isFinishing());
		// The finishing check comes first because only a finished screen has a final result to
		// deliver.
		shadowOf(sequencer).receiveResult(request, shadowOf(project).getResultCode(), shadowOf(project).getResultIntent());
	}

	static AlertDialog dialog() {
		// The helpers act on the newest dialog, so their calls must follow the order in which
		// dialogs appear.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		// Runs the work that the click posted to the main looper before the next assertion.
		SequencerActivityTest.idle();
	}

	static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		click(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void projectButtonStartsTheProjectScreenOnce() throws Exception {
		Wav.write(new File(Engine.getSamplesDirectory(), "kick.wav"), 1, 10);
		sequencer.loadSamples();
		// Two messages before idling must still start the project screen only once; the second
		// getNextStartedActivity returning null checks this. The export info holds the project
		// file plus one item per slot.
		sequencer.onButtonMessage(13);
		sequencer.onButtonMessage(13);
		SequencerActivityTest.idle();
		Intent started = shadowOf(sequencer).getNextStartedActivity();
		assertEquals(ProjectActivity.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(sequencer).getNextStartedActivity());
		ProjectExportInfo info = started.getParcelableExtra("exportInfo");
		assertEquals(1 + sequencer.model.getSlotList().size(), info.getItemCount());
		assertFalse(sequencer.exportPending);
	}

	@Test
	public void newProjectIsReturnedAndOpened() {
		ProjectActivity project = openProjectScreen();
		project.onNewClick(null);
		// An empty name only shows a toast, so the dialog is opened again for a real name.
		enter("");
		assertEquals("Enter a name for the project", ShadowToast.getTextOfLatestToast());
		project.onNewClick(null);
		enter("song");
		returnToSequencer(project);
		assertEquals("song", sequencer.model.getProjectName());
		assertEquals("song", PreferenceManager.getDefaultSharedPreferences(sequencer).getString(Model.PROJECT_NAME_PREFERENCE, null));
		assertTrue(ProjectController.projectFile("song").exists());
	}

	@Test
	public void openListsSavedProjectsAndReturnsThePickedOne() throws Exception {
		// The store folder is fixed once for all tests, so other tests' projects are removed first.
		for (File file : new File(Model.getStoreDirectory()).listFiles())
			file.delete();
		ProjectActivity project = openProjectScreen();
		project.onOpenClick(null);
		// With the store empty, open shows a toast instead of a list.
		assertEquals("No saved projects", ShadowToast.getTextOfLatestToast());
		new Model("older").save();
		project.onOpenClick(null);
		// The index comes from listProjects, so the test does not depend on the list order.
		shadowOf(dialog()).clickOnItem(Arrays.asList(ProjectController.listProjects()).indexOf("older"));
		SequencerActivityTest.idle();
		returnToSequencer(project);
		assertEquals("older", sequencer.model.getProjectName());
	}

	@Test
	public void saveAsCopiesTheProjectUnderTheNewName() throws Exception {
		// The tempo set before save-as must carry over to the copy.
		sequencer.model.setBpm(123f);
		ProjectActivity project = openProjectScreen();
		project.onSaveAsClick(null);
		enter("copy");
		returnToSequencer(project);
		assertEquals("copy", sequencer.model.getProjectName());
		assertEquals(123f, sequencer.model.getBpm(), 0f);
		project = openProjectScreen();
		// Saving as an existing name asks once more, and the extra positive click confirms. The
		// rewritten file must match the earlier bytes exactly.
		byte[] saved = Files.readAllBytes(ProjectController.projectFile("copy").toPath());
		project.onSaveAsClick(null);
		enter("copy");
		click(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(saved, Files.readAllBytes(ProjectController.projectFile("copy").toPath()));
	}

	@Test
	public void exportCopiesEveryFileAndAsksBeforeOverwriting() throws Exception {
		Wav.write(new File(Engine.getSamplesDirectory(), "snare.wav"), 2, 10);
		sequencer.openProject("live");
		ProjectActivity project = openProjectScreen();
		File dir = new File(Engine.getExportDirectory(), "gig");
		dir.mkdirs();
		project.onExportClick(null);
		enter("gig");
		// The export folder already exists, so nothing is copied until the overwrite question is
		// confirmed.
		assertEquals(0, dir.list().length);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(dir, "live.bin").exists());
		assertTrue(new File(dir, "snare.wav").exists());
		// One file per slot plus the project file.
		assertEquals(1 + sequencer.model.getSlotList().size(), dir.list().length);
		// One more positive click is needed before the project screen finishes.
		click(DialogInterface.BUTTON_POSITIVE);
		returnToSequencer(project);
		assertEquals("live", sequencer.model.getProjectName());
	}

	@Test
	public void deleteRemovesTheProjectFile() {
		sequencer.openProject("gone");
		ProjectActivity project = openProjectScreen();
		project.onDeleteClick(null);
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ProjectController.projectFile("gone").exists());
		returnToSequencer(project);
		// Deleting the open project leaves the sequencer with no project name.
		assertNull(sequencer.model.getProjectName());
	}

	@Test
	public void shareSignsInOnceAndThanks() {
		ProjectActivity project = openProjectScreen();
		project.findViewById(R.id.share).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Thanks a lot for sharing us on Facebook!", ShadowToast.getTextOfLatestToast());
		// The first share stores an access token in the default preferences, and the second share
		// must reuse it.
		String token = PreferenceManager.getDefaultSharedPreferences(project).getString("fb.access_token", null);
		assertNotNull(token);

		// Clears toasts so the one checked next must come from the second share.
		ShadowToast.reset();
		project.findViewById(R.id.share).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(token, project.facebook.getAccessToken());
		assertEquals("Thanks a lot for sharing us on Facebook!", ShadowToast.getTextOfLatestToast());

		project.findViewById(R.id.share).performClick();
		click(DialogInterface.BUTTON_NEGATIVE);
		// A negative click only dismisses the dialog.
		assertFalse(dialog().isShowing());
	}

	@Test
	public void upgradePromptOpensTheFullAppOrCloses() {
		final List<String> pages = new ArrayList<String>();
		// The tracker records page names in a list, so the order of hits can be checked.
		UpgradeDialogHelper helper = new UpgradeDialogHelper(new GoogleAnalyticsTracker() {
			public void trackPageView(String page) {
				pages.add(page);
			}
		}, "Export needs more.");
		helper.showUpgradeDialog(sequencer);
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive click starts an activity that views the full app's store page.
		assertEquals("https://market.android.com/details?id=com.miderel.apps.mpa", shadowOf(sequencer).getNextStartedActivity().getDataString());
		helper.showUpgradeDialog(sequencer);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		// Each showing logs a hit, then a view or skip page depending on the button clicked.
		assertEquals(List.of("/UPGRADE-HIT", "/UPGRADE-VIEW-FULL", "/UPGRADE-HIT", "/UPGRADE-SKIP-FULL"), pages);
	}
}
