/*
 * Hosts the project screen. Each button opens an AlertDialog whose listener calls back into this
 * activity or its ProjectController, and the controller does the file work. finishWithProject
 * returns the chosen project name under PROJECT_NAME_EXTRA as a RESULT_OK result. The controller
 * is built from the ProjectExportInfo in the starting intent's exportInfo extra, so that extra has
 * to be present before any button that reads the project is used. Sharing goes through
 * FacebookShareClickListener with the default shared preferences, and a completed sign-in ends in
 * onFacebookAuthorized.
 */
package com.miderel.apps.mpa.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.miderel.apps.mpa.beta.R;
import com.miderel.apps.mpa.engine.model.Model;
import com.miderel.apps.mpa.project.ProjectExportInfo;

/**
 * The project screen: new, open, save as, export and delete for the project that the sequencer
 * hands over, and sharing on Facebook. The project to open next goes back as the result.
 */
public class ProjectActivity extends Activity {
	static final String TAG = ProjectActivity.class.getSimpleName();
	static final String PROJECT_NAME_EXTRA = "projectName";
	private static final String FACEBOOK_APP_ID = "mpa";

	ProjectController controller;
	Facebook facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project);
		controller = new ProjectController(this, (ProjectExportInfo) getIntent().getParcelableExtra("exportInfo"));
		facebook = new Facebook(FACEBOOK_APP_ID);
		findViewById(R.id.share).setOnClickListener(
				new FacebookShareClickListener(this, PreferenceManager.getDefaultSharedPreferences(this)));
	}

	public void onNewClick(View v) {
		EditText text = new EditText(this);
		new AlertDialog.Builder(this)
			.setTitle("New project")
			.setView(text)
			.setPositiveButton("Create", new TextInputListener(this, text))
			.setNegativeButton("Cancel", new CancelDialogListener(this))
			.show();
	}

	public void onOpenClick(View v) {
		String[] names = ProjectController.listProjects();
		if (names.length == 0) {
			Toast.makeText(this, "No saved projects", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle("Open project")
			.setItems(names, new ItemSelectListener(this, names))
			.setNegativeButton("Cancel", new CancelPromptListener(this))
			.show();
	}

	public void onSaveAsClick(View v) {
		askName("Save project as", false);
	}

	public void onExportClick(View v) {
		askName("Export project as", true);
	}

	/**
	 * Save as and export share this one name prompt and differ only in the export flag handed to
	 * ConfirmTextClickListener.
	 */
	private void askName(String title, boolean export) {
		EditText text = new EditText(this);
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setView(text)
			.setPositiveButton("OK", new ConfirmTextClickListener(this, text, export))
			.setNegativeButton("Cancel", new CancelDialogListener(this))
			.show();
	}

	public void onDeleteClick(View v) {
		new AlertDialog.Builder(this)
			.setTitle("Delete project")
			.setMessage("Delete " + controller.getProjectName() + "?")
			.setPositiveButton("Delete", new ProjectActionListener(this))
			.setNegativeButton("Cancel", new CancelDialogListener(this))
			.show();
	}

	/**
	 * Delete: the project file goes, and the sequencer starts a new, unnamed project.
	 */
	void onActionConfirmed() {
		controller.getProjectFile().delete();
		finishWithProject(null);
	}

	/**
	 * Close after an export: the sequencer keeps the current project, unnamed if it was.
	 */
	void onCloseConfirmed() {
		String name = controller.getProjectName();
		// The default model's file name is mapped back to null, so the sequencer reopens the
		// unnamed project rather than a project literally named after that file.
		setResult(RESULT_OK, new Intent().putExtra(PROJECT_NAME_EXTRA, Model.DEFAULT_MODEL_FILE_NAME.equals(name) ? null : name));
	}

	void finishWithProject(String name) {
		// The sequencer acts on this only with RESULT_OK and request code 0, then opens the name
		// in this extra; null opens the unnamed project.
		setResult(RESULT_OK, new Intent().putExtra(PROJECT_NAME_EXTRA, name));
		finish();
	}

	void onFacebookAuthorized() {
		Bundle parameters = new Bundle();
		parameters.putString("name", "MPA Beta");
		parameters.putString("link", "https://market.android.com/details?id=com.miderel.apps.mpa.beta");
		// Opens the feed dialog with the app's name and store link filled in;
		// FacebookThanksListener receives the outcome.
		facebook.dialog(this, "feed", parameters, new FacebookThanksListener(this));
	}
}
