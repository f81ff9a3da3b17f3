/*
 * Exercises Model on its own: a save and load round trip through the store directory, stepping and
 * wrapping of quantization and roll, clamping of roll and swing, sequence naming, and song editor
 * info. Song editor info is built from the model's sequences and fails for a sequence with notes
 * until its WAV exists in the export directory.
 */
package com.miderel.apps.mpa.engine.model;

import static org.junit.Assert.*;

import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.model.streamer.Sequence;
import com.miderel.apps.mpa.ui.views.song.SequenceDefinition;
import com.miderel.apps.mpa.ui.views.song.SongEditorInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void savedModelLoadsBackUnderAnotherFileName() throws Exception {
		Model model = new Model("first");
		model.setBpm(120f);
		model.setActiveSequenceByIndex(3);
		model.save();
		File dir = new File(Model.getStoreDirectory());
		// Loading the copy under another name shows the project name comes from the file name,
		// while BPM, active sequence and programs come from the stored data.
		Files.copy(new File(dir, "first.bin").toPath(), new File(dir, "second.bin").toPath());

		Model loaded = Model.load("second");
		assertEquals("second", loaded.getProjectName());
		assertEquals(120f, loaded.getBpm(), 0f);
		assertEquals(3, loaded.getActiveSequenceIndex());
		assertEquals(Model.TOTAL_PROGRAMS, loaded.getProgramSet().getPrograms().size());
		assertEquals(8, loaded.generateNextLongId());
	}

	@Test
	public void quantizationAndRollStepAndWrap() {
		Model model = new Model("q");
		// Steps wrap: +1 gives 32, another +1 gives NO_QUANTIZATION, and -1 from there goes back
		// to 32.
		model.toggleQuantization(1);
		assertEquals(32, model.getQuantization());
		model.toggleQuantization(1);
		assertEquals(Model.NO_QUANTIZATION, model.getQuantization());
		model.toggleQuantization(-1);
		assertEquals(32, model.getQuantization());
		model.setQuantization(4);
		assertEquals(4, model.getQuantization());
		try {
			// An unsupported value such as 5 throws IllegalArgumentException and keeps the
			// previous value 4.
			model.setQuantization(5);
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals(4, model.getQuantization());
		}

		// -1 lands on 32, +1 from 32 gives NO_ROLL, and +1 from NO_ROLL gives 4.
		model.toggleRoll(-1);
		assertEquals(32, model.getRoll());
		model.toggleRoll(1);
		assertEquals(Model.NO_ROLL, model.getRoll());
		model.toggleRoll(1);
		assertEquals(4, model.getRoll());
	}

	@Test
	public void rollAndSwingAreClamped() {
		Model model = new Model("c");
		// setRoll clamps rather than rejects: 40 becomes 32 and -5 becomes NO_ROLL, while 12 stays
		// even though toggling never reaches it, unlike setQuantization with 5.
		model.setRoll(40);
		assertEquals(32, model.getRoll());
		model.setRoll(-5);
		assertEquals(Model.NO_ROLL, model.getRoll());
		model.setRoll(12);
		assertEquals(12, model.getRoll());
		// Swing is clamped to the range 0 to 1.
		model.setSwing(1.5f);
		assertEquals(1f, model.getSwing(), 0f);
		model.setSwing(-1f);
		assertEquals(0f, model.getSwing(), 0f);
	}

	@Test
	public void sequenceNameTakesTheSmallestFreeCounter() {
		Model model = new Model("n");
		// A free name comes back unchanged.
		assertEquals("Drums", model.generateSequenceName("Drums"));
		((Sequence) model.getSequences().get(1)).setName("Seq");
		// Defaults are Seq1, Seq2 and so on; once the second sequence is renamed Seq, the names
		// Seq and Seq1 are taken and Seq2 is the smallest free one.
		assertEquals("Seq2", model.generateSequenceName("Seq"));
	}

	@Test
	public void songEditorInfoListsSequencesAndNeedsExportedFiles() throws Exception {
		// A null project name is reported as "model__".
		Model model = new Model(null);
		SongEditorInfo info = model.generateSongEditorInfo(new Engine());
		assertEquals("model__", info.getProjectName());
		assertEquals(Model.TOTAL_SEQUENCES, info.getSequences().size());
		SequenceDefinition first = (SequenceDefinition) info.getSequences().get(0);
		assertEquals("Seq1", first.getName());
		assertNull(first.getFileName());

		Sequence second = (Sequence) model.getSequences().get(1);
		// A sequence with notes needs an exported file, so generation throws IllegalStateException
		// until Seq2.wav exists in the export directory.
		second.getNotes().add("note");
		try {
			model.generateSongEditorInfo(new Engine());
			fail();
		} catch (IllegalStateException expected) {
		}
		new File(Engine.getExportDirectory(), "Seq2.wav").createNewFile();
		info = model.generateSongEditorInfo(new Engine());
		assertEquals("Seq2.wav", ((SequenceDefinition) info.getSequences().get(1)).getFileName());
	}
}
