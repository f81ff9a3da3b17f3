/*
 * Runs the sequencer screen. onCreate builds the engine, the button controller and the first page,
 * then opens the project named in the preferences; openProject swaps the Model, reloads the
 * samples and refreshes the LCD. Touches arrive as message ids in onButtonMessage, which switches
 * pages, changes settings, plays slots or hands the project to the project screen, whose result
 * comes back in onActivityResult and reopens a project. The Model and its slots' samples are
 * shared with ButtonController and the listeners through package fields. Samples are released
 * before each project change and on destroy, and the model is saved on pause.
 */
package com.miderel.apps.mpa.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.miderel.apps.mpa.beta.R;
import com.miderel.apps.mpa.engine.ControlMode;
import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.engine.model.Model;
import com.miderel.apps.mpa.model.AudioSystemException;
import com.miderel.apps.mpa.model.Sample;
import com.miderel.apps.mpa.model.program.Program;
import com.miderel.apps.mpa.model.slots.Slot;
import com.miderel.apps.mpa.project.ExportItem;
import com.miderel.apps.mpa.project.ProjectExportInfo;
import com.miderel.apps.mpa.ui.views.EdgeWheel;
import com.miderel.apps.mpa.ui.views.TouchFeedback;
import com.miderel.apps.mpa.ui.views.lcd.LcdScreen;
import com.miderel.libs.mpg.DecoderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The sequencer screen: the LCD, the tempo wheel, one control page at a time in the flipper and
 * the mode buttons that switch pages. Buttons send their message ids to onButtonMessage.
 */
public class SequencerActivity extends Activity {
	private static final String TAG = SequencerActivity.class.getSimpleName();

	ButtonController buttonController;
	ViewFlipper flipper;
	View sequencer;
	boolean exportPending;
	Engine engine;
	Model model;
	/**
	 * The page on screen; its ordinal plus one is the message id of its mode button.
	 */
	ControlMode mode = ControlMode.PADS;
	LcdScreen lcd;
	/**
	 * The name field of the sequence popup; null until the popup is first shown.
	 */
	private EditText popupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new Engine();
		TouchFeedback.instance().setContext(this);
		buttonController = new ButtonController(this);

		// Inflated by hand so the root view can be kept in sequencer; ButtonController walks up to
		// it to tell whether a button is still on screen.
		sequencer = getLayoutInflater().inflate(R.layout.sequencer, null);
		setContentView(sequencer);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Without this the flipper shows its first switch without the slide, so the animation
		// listeners that drop the old page would never run.
		flipper.setAnimateFirstView(true);
		lcd = (LcdScreen) findViewById(R.id.lcd);
		((EdgeWheel) findViewById(R.id.wheel)).getWheel().addListener(new BpmWheelListener(this));
		new ViewTypefaceVisitor(this).walk(sequencer);
		flipper.addView(inflatePage(mode));

		openProject(PreferenceManager.getDefaultSharedPreferences(this).getString(Model.PROJECT_NAME_PREFERENCE, null));
		buttonController.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			model.save();
		} catch (IOException e) {
			Log.e(TAG, "Saving the project failed: " + e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseSamples();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
			.setTitle("Quit")
			.setMessage("Do you want to quit MPA?")
			.setPositiveButton("Quit", new FinishOnClickListener(this))
			.setNegativeButton("Cancel", new CancelSequencerDialogListener(this))
			.show();
	}

	/**
	 * Opens the named project (the unnamed one for null), or a new one when there is no file of
	 * that name, and keeps its name as the one to open at the next start.
	 */
	void openProject(String name) {
		// Samples of the old model are released before the field is replaced, since after that no
		// reference to them is kept here.
		releaseSamples();
		// A fresh model is set first, so if the file is missing or fails to load the screen still
		// works on a new project under the same name.
		model = new Model(name);
		if (ProjectController.projectFile(name).exists()) {
			try {
				model = Model.load(name);
			} catch (IOException e) {
				Toast.makeText(this, "Cannot open project " + name, Toast.LENGTH_LONG).show();
			}
		}
		// Stored even when loading failed, so the next start tries the same name again.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putString(Model.PROJECT_NAME_PREFERENCE, name).commit();
		loadSamples();
		buttonController.update();
	}

	/**
	 * Every WAV file that no slot holds yet gets a slot on the next free pad of the first program.
	 * A file that does not decode is skipped; an audio system failure stops loading.
	 */
	void loadSamples() {
		try {
			// Slots of a loaded project carry no samples, so each is decoded again from its path;
			// a failure leaves that slot without a sample.
			for (Object o : model.getSlotList()) {
				Slot slot = (Slot) o;
				if (slot.getSample() == null) {
					slot.setSample(loadSample(slot.getPath()));
				}
			}
			Program program = (Program) model.getProgramSet().getPrograms().get(0);
			model.setFoundAudioFiles(engine.findAudioFiles());
			for (Object o : model.getFoundAudioFiles().getPaths()) {
				String path = (String) o;
				int pad = findFreePad(program);
				if (pad < 0) {
					break;
				}
				// Paths that already have a slot are skipped, so reopening a project does not add
				// the same file twice.
				if (findSlotByPath(path) == null) {
					Sample sample = loadSample(path);
					if (sample != null) {
						// A slot is made only when the file decoded, so a bad file uses no id and
						// no pad; e.g. with pads 0 and 1 taken, a good file goes on pad 2.
						Slot slot = new Slot(model.generateNextLongId(), path);
						slot.setSample(sample);
						model.getSlotList().add(slot);
						program.setSlotId(pad, slot.getId());
					}
				}
			}
		} catch (AudioSystemException e) {
			showAudioErrorDialog(e.getMessage());
		}
	}

	private Sample loadSample(String path) throws AudioSystemException {
		String name = new File(path).getName();
		try {
			// An AudioSystemException is passed on and stops loadSamples, while decoder and read
			// errors only show a toast and return null.
			Sample sample = Sample.fromStream(engine, name, new FileInputStream(path));
			sample.activate();
			return sample;
		} catch (DecoderException | IOException e) {
			Toast.makeText(this, "Cannot read " + name, Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	private int findFreePad(Program program) {
		// Only pads below getTotalPads are searched, while Program holds getMaxPads entries; -1
		// means no pad is free.
		for (int pad = 0; pad < Model.getTotalPads(); pad++) {
			if (program.getSlotId(pad) == Program.NO_SLOT) {
				return pad;
			}
		}
		return -1;
	}

	private Slot findSlotByPath(String path) {
		for (Object o : model.getSlotList()) {
			if (((Slot) o).getPath().equals(path)) {
				return (Slot) o;
			}
		}
		return null;
	}

	void releaseSamples() {
		// Null when onCreate's first openProject runs, since no project is open yet.
		if (model == null) {
			return;
		}
		for (Object o : model.getSlotList()) {
			Slot slot = (Slot) o;
			if (slot.getSample() != null) {
				// Each sample is stopped, its temp file removed and the reference dropped, so
				// loadSamples can fill the slot again.
				slot.getSample().deactivate();
				slot.getSample().deleteTempFile();
				slot.setSample(null);
			}
		}
	}

	void onButtonMessage(int messageId) {
		// Ids 1 to 3 pick a ControlMode by ordinal plus one; e.g. 2 gives SETTINGS.
		if (messageId >= 1 && messageId <= 3) {
			switchMode(ControlMode.values()[messageId - 1]);
		} else if (messageId == 10) {
			model.toggleQuantization(1);
			buttonController.update();
		} else if (messageId == 11) {
			model.toggleRoll(1);
			buttonController.update();
		} else if (messageId == 12) {
			showSequencePopup();
		} else if (messageId == 13) {
			exportProject();
		} else if (messageId == 14) {
			showReviewDialog();
		} else if (messageId >= 100 && messageId < 100 + Model.getMaxPads()) {
			Program program = (Program) model.getProgramSet().getPrograms().get(0);
			play(model.findSlotById(program.getSlotId(messageId - 100)), 1f);
		} else if (messageId >= 200 && messageId <= 212) {
			Slot slot = model.findSlotById(model.getKeyboardSlotId());
			// With no keyboard slot found, the project's first slot is played instead.
			if (slot == null && !model.getSlotList().isEmpty()) {
				slot = (Slot) model.getSlotList().get(0);
			}
			play(slot, (float) Math.pow(2, (messageId - 200) / 12.0));
		}
	}

	/**
	 * Saves the project and hands its files to the project screen; a second press before that
	 * screen has started is ignored.
	 */
	private void exportProject() {
		if (exportPending) {
			return;
		}
		try {
			model.save();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot save the project", Toast.LENGTH_LONG).show();
			return;
		}
		// Set only once saving succeeded, so a failed save can be tried again.
		exportPending = true;
		ProjectExportInfo info = new ProjectExportInfo();
		File project = ProjectController.projectFile(model.getProjectName());
		// The project file goes first with id -1, and sample entries carry their slot ids; the
		// project screen finds the project entry by its type.
		info.addItem(new ExportItem(-1, ExportItem.TYPE_PROJECT, project.getName(), project.getPath()));
		for (Object o : model.getSlotList()) {
			Slot slot = (Slot) o;
			info.addItem(new ExportItem(slot.getId(), ExportItem.TYPE_SAMPLE, new File(slot.getPath()).getName(), slot.getPath()));
		}
		sequencer.post(new StartProjectExportRunnable(this, info));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			openProject(data.getStringExtra(ProjectActivity.PROJECT_NAME_EXTRA));
		}
	}

	private void play(Slot slot, float rate) {
		if (slot != null && slot.getSample() != null) {
			slot.getSample().play(1f, rate);
		}
	}

	private View inflatePage(ControlMode m) {
		int layout;
		// The mode's ordinal is mapped through ControlModeSwitchMap to case numbers; anything but
		// 1 or 2 gets the keyboard layout.
		switch (ControlModeSwitchMap.CONTROL_MODE_CASES[m.ordinal()]) {
			case 1:
				layout = R.layout.page_pads;
				break;
			case 2:
				layout = R.layout.page_settings;
				break;
			default:
				layout = R.layout.page_keyboard;
				break;
		}
		View page = getLayoutInflater().inflate(layout, flipper, false);
		new ViewTypefaceVisitor(this).walk(page);
		return page;
	}

	/**
	 * The new page slides in from the side of its mode: from the right for a later mode, from the
	 * left for an earlier one. The old page is dropped once the slide has ended.
	 */
	void switchMode(ControlMode m) {
		if (m == mode) {
			return;
		}
		// Moving to a later mode gives 1, so the new page starts one parent width to the right and
		// the old one leaves to the left; e.g. KEYBOARD to PADS gives -1.
		float from = m.ordinal() > mode.ordinal() ? 1f : -1f;
		mode = m;
		flipper.addView(inflatePage(m));
		Animation in = slide(from, 0f);
		in.setAnimationListener(new AnimationEndListener(this));
		Animation out = slide(0f, -from);
		out.setAnimationListener(new SlideAnimationListener(this));
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		flipper.showNext();
	}

	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
			Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(300);
		return animation;
	}

	private void showSequencePopup() {
		Dialog popup = new Dialog(this);
		popup.setTitle("Sequence " + (model.getActiveSequenceIndex() + 1));
		popup.setContentView(R.layout.popup_sequence);
		// Kept in a field because onDialogAction and getFocusView read it after the popup is
		// built.
		popupName = (EditText) popup.findViewById(R.id.sequence_name);
		popupName.setText(model.getActiveSequence().getName());
		popup.findViewById(R.id.rename).setOnClickListener(new DismissAndActListener(this, popup));
		popup.findViewById(R.id.next).setOnClickListener(new DismissAndSecondaryActListener(this, popup));
		popup.findViewById(R.id.cancel).setOnClickListener(new DismissDialogListener(this, popup));
		popup.show();
	}

	View getFocusView() {
		return popupName;
	}

	/**
	 * Rename: the active sequence takes the entered name, made unique among the sequences.
	 */
	void onDialogAction() {
		String name = popupName.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, "Enter a name for the sequence", Toast.LENGTH_SHORT).show();
		} else {
			model.getActiveSequence().setName(model.generateSequenceName(name));
			buttonController.update();
		}
		// Posted so the keyboard is hidden after the dialog's click is handled, whether or not the
		// name was accepted.
		sequencer.post(new HideKeyboardRunnable(this));
	}

	/**
	 * Next: the following sequence becomes active, after the last comes the first.
	 */
	void onDialogSecondaryAction() {
		// The modulo wraps the index; e.g. with 4 sequences, index 3 goes to 0.
		model.setActiveSequenceByIndex((model.getActiveSequenceIndex() + 1) % model.getSequences().size());
		buttonController.update();
		sequencer.post(new HideKeyboardRunnable(this));
	}

	void showAudioErrorDialog(String message) {
		new AlertDialog.Builder(this)
			.setTitle("Audio error")
			.setMessage("The audio system failed: " + message)
			.setPositiveButton("OK", new FinishActivityListener(this))
			.setOnKeyListener(new FinishOnKeyListener(this))
			.show();
	}

	private void showReviewDialog() {
		new AlertDialog.Builder(this)
			.setTitle("Rate MPA")
			.setMessage("Do you like MPA? Please rate and review it on the Market.")
			.setPositiveButton("Rate now", new OpenBetaMarketListener(this))
			.setNegativeButton("Later", new MarketReviewLaterListener(this))
			.show();
	}
}
