/*
 * Does the file work behind the project screen's dialogs. listProjects and getProjectName assume
 * project files end in .bin, and the current project's file and the sample files come from the
 * ExportItems of the ProjectExportInfo. Save as and export run in two steps: onNameEntered keeps
 * the target name and export flag in fields, and onConfirmed reads them back, either at once or
 * after the overwrite prompt, so onConfirmed must follow an onNameEntered call. Each outcome ends
 * in the activity's finishWithProject, a further dialog or a toast.
 */
package com.miderel.apps.mpa.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.engine.model.Model;
import com.miderel.apps.mpa.project.ExportItem;
import com.miderel.apps.mpa.project.ProjectExportInfo;
import com.miderel.libs.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries out what the project screen's dialogs ask for, on the files listed in the export info.
 */
final class ProjectController {

	private static final String EXTENSION = ".bin";

	final ProjectActivity activity;
	final ProjectExportInfo info;
	private String targetName;
	private boolean export;

	ProjectController(ProjectActivity a, ProjectExportInfo i) {
		activity = a;
		info = i;
	}

	static File projectFile(String name) {
		return new File(Model.buildFilePath(name));
	}

	/**
	 * The saved projects' names, in order.
	 */
	static String[] listProjects() {
		List<String> names = new ArrayList<String>();
		// File.list gives null when the store folder is missing or unreadable, and that case is
		// treated as no files.
		String[] files = new File(Model.getStoreDirectory()).list();
		for (String file : files == null ? new String[0] : files) {
			// The default model's own file is left out, so the unnamed project never shows in the
			// open list; e.g. drums.bin is listed as drums.
			if (file.endsWith(EXTENSION) && !file.equals(Model.DEFAULT_MODEL_FILE_NAME + EXTENSION)) {
				names.add(file.substring(0, file.length() - EXTENSION.length()));
			}
		}
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	File getProjectFile() {
		for (Object item : info.getItems()) {
			// The first project-type item wins; sample items are skipped.
			if (((ExportItem) item).getType() == ExportItem.TYPE_PROJECT) {
				return new File(((ExportItem) item).getPath());
			}
		}
		throw new IllegalStateException("No project file to export");
	}

	String getProjectName() {
		String file = getProjectFile().getName();
		// Strips the length of .bin from the end of the file name; e.g. drums.bin gives drums.
		return file.substring(0, file.length() - EXTENSION.length());
	}

	/**
	 * New: a new, empty project is saved under the name, unless the name is empty or taken.
	 */
	void onTextEntered(String name) {
		if (name.length() == 0) {
			toast("Enter a name for the project");
		} else if (projectFile(name).exists()) {
			toast("A project named " + name + " already exists");
		} else {
			try {
				new Model(name).save();
				activity.finishWithProject(name);
			} catch (IOException e) {
				toast("Cannot save project " + name);
			}
		}
	}

	void onItemSelected(String name) {
		activity.finishWithProject(name);
	}

	/**
	 * Save as or export under the name; an existing project or export folder is overwritten only
	 * once the user confirms.
	 */
	void onNameEntered(String name, boolean export) {
		if (name.length() == 0) {
			toast("Enter a name");
			return;
		}
		// Kept in fields for onConfirmed, which may run later from the overwrite prompt.
		targetName = name;
		this.export = export;
		if (getTarget().exists()) {
			new AlertDialog.Builder(activity)
				.setTitle("Overwrite")
				.setMessage(name + " exists already. Overwrite it?")
				.setPositiveButton("Overwrite", new ProjectStorageListener(activity))
				.setNegativeButton("Cancel", new CancelOptionListener(activity))
				.show();
		} else {
			onConfirmed();
		}
	}

	private File getTarget() {
		return export ? new File(Engine.getExportDirectory(), targetName) : projectFile(targetName);
	}

	void onConfirmed() {
		File target = getTarget();
		try {
			if (export) {
				// If the folder already exists, files of the same name are overwritten by copy,
				// and other files in it stay.
				target.mkdirs();
				for (Object o : info.getItems()) {
					ExportItem item = (ExportItem) o;
					copy(new File(item.getPath()), new File(target, item.getName()));
				}
				new AlertDialog.Builder(activity)
					.setTitle("Export done")
					.setMessage(info.getItemCount() + " files exported to " + target)
					.setPositiveButton("Close", new ProjectCloseListener(activity))
					.show();
			} else {
				// Saving under the current project's own name would open the file for writing,
				// which empties it, before reading it; skipping the copy keeps the file intact.
				if (!target.equals(getProjectFile())) {
					copy(getProjectFile(), target);
				}
				activity.finishWithProject(targetName);
			}
		} catch (IOException e) {
			toast("Cannot write " + target);
		}
	}

	private static void copy(File from, File to) throws IOException {
		// Opened before the try, so a missing source throws with nothing left to close, and the
		// target is truncated only once the source is open.
		InputStream in = new FileInputStream(from);
		OutputStream out = null;
		try {
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
	}

	private void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
