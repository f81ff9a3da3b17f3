/*
 * Holds the saved state of one project: eight sequences with one of them active, a song, the slot
 * list, the program set, the found audio files and the playback settings (tempo, swing, roll,
 * quantization). The constructor builds the sequences with IDs from the model's own counter. save
 * and load write and read the whole object graph with Java serialization to "<store
 * directory>/<name>.bin". readObject patches a loaded model so it has a song and at least
 * TOTAL_PROGRAMS programs. Quantization and roll setters check or clamp against the allowed
 * tables, and the toggles step through those tables with wrap-around.
 */
package com.miderel.apps.mpa.engine.model;

import android.util.Log;

import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.model.audioscan.AudioFiles;
import com.miderel.apps.mpa.model.program.ProgramSet;
import com.miderel.apps.mpa.model.slots.Slot;
import com.miderel.apps.mpa.model.song.Song;
import com.miderel.apps.mpa.model.streamer.Sequence;
import com.miderel.apps.mpa.ui.views.song.SequenceDefinition;
import com.miderel.apps.mpa.ui.views.song.SongEditorInfo;
import com.miderel.libs.util.DeviceCapabilities;
import com.miderel.libs.util.IoUtils;
import com.miderel.libs.util.MathUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class Model implements IdGenerator, Serializable {

  public static final int NO_ROLL = 0;
  public static final String PROJECT_NAME_PREFERENCE = "projectName";
  public static final int TOTAL_SEQUENCES = 8;
  public static final int TOTAL_PROGRAMS = 5;
  public static final String DEFAULT_MODEL_FILE_NAME = "model__";
  public static final int NO_QUANTIZATION = -1;
  private static final String TAG = Model.class.getSimpleName();
  public static final int TRACKS_PER_SEQUENCE = 16;
  /**
   * Must stay sorted ascending because setQuantization and toggleQuantization look values up with
   * Arrays.binarySearch; NO_QUANTIZATION is -1, so it sorts first.
   */
  public static final int[] ALLOWED_QUANTIZATIONS = new int[] {
    NO_QUANTIZATION,
    4,
    8,
    16,
    32
  };
  /**
   * Also sorted ascending for the binarySearch in toggleRoll.
   */
  public static final int[] ALLOWED_ROLLS = new int[] {
      NO_ROLL,
      4,
      8,
      16,
      32
  };
  /**
   * Serialized files carry this value, and a mismatch makes load fail with an IOException.
   */
  private static final long serialVersionUID = 25L;
  /**
   * Static, so it is not written into saved files; it is read from the engine once, when the class
   * loads.
   */
  private static String storeDirectory = Engine.getModelDirectory();
  /**
   * Transient, so a loaded model starts with no backup and restoreActiveSequenceFromBackup only
   * logs an error until makeActiveSequenceBackup runs.
   */
  private transient Sequence activeSequenceBackup;
  private String projectName;
  private Song song;
  private Sequence activeSequence;
  private AudioFiles foundAudioFiles = new AudioFiles();
  private boolean audioFileAutoplay = true;
  /**
   * Serialized with the model, so IDs keep counting after a load instead of restarting; a new
   * model uses 0 to 7 for its eight sequences.
   */
  private long lastLongId = 0;
  private List slotList = new LinkedList();
  /**
   * -1 matches no ID this model hands out, since generateNextLongId starts at 0 and only counts
   * up.
   */
  private long keyboardSlotId = -1;
  private ProgramSet programSet = new ProgramSet();
  private float bpm = 90f;
  private float swing = 0f;
  private int roll = NO_ROLL;
  private List sequences = new ArrayList();
  private int quantization = 16;
  public Model(String projectName) {
    this.projectName = projectName;
    for (int i = 0; i < TOTAL_SEQUENCES; i++)
      sequences.add(new Sequence(generateNextLongId(), 2));
    // The first sequence is active by default.
    activeSequence = (Sequence)sequences.get(0);
    createSong();
  }

  /**
   * A null name falls back to DEFAULT_MODEL_FILE_NAME; e.g. store directory
   * "/d" and name "demo" give "/d/demo.bin".
   */
  public static String buildFilePath(String s) {
    StringBuilder path = new StringBuilder();
    path.append(storeDirectory);
    path.append("/");
    path.append(s == null ? DEFAULT_MODEL_FILE_NAME : s);
    path.append(".bin");
    return path.toString();
  }

  private void createSong() {
    song = new Song();
  }

  private String getProjectFilePath() {
    return buildFilePath(projectName);
  }

  public static int getMaxPads() {
    return 16;
  }

  public static String getStoreDirectory() {
    return storeDirectory;
  }

  public static int getTotalPads() {
    return DeviceCapabilities.isHighPerformance() ? 16 : 12;
  }

  public static Model load(String projectName) throws IOException {
    // A project that was never saved fails here with FileNotFoundException, which is an
    // IOException.
    FileInputStream in = new FileInputStream(buildFilePath(projectName));
    Model model;
    try {
      ObjectInputStream ois = new ObjectInputStream(in);
      model = (Model) ois.readObject();
      // The requested name overrides the stored one, so a model loaded from a renamed file saves
      // back to that same file. A null name loads the default file and keeps the stored name.
      if (projectName != null && !projectName.equals(model.getProjectName())) {
        model.projectName = projectName;
      }
    }
    catch (ClassNotFoundException cnfe) {
      throw new IOException("Unknown object stored");
    }
    finally {
      IoUtils.closeQuietly(in);
    }
    return model;
  }

  /**
   * Called by Java serialization while the model is read; runs after all fields are restored.
   */
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    // Older saves may lack a song or some programs
    if (song == null) {
      createSong();
    }
    // Adds programs one at a time until the set reaches TOTAL_PROGRAMS; a set that is already
    // large enough is left alone.
    while (programSet.getPrograms().size() < TOTAL_PROGRAMS) {
      programSet.addProgram();
    }
  }

  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
  }

  /**
   * Linear search that returns the first slot with a matching ID, or null when none matches.
   */
  public Slot findSlotById(long id) {
    Slot slot = null;
    Iterator it = slotList.iterator();
    while (it.hasNext()) {
      Slot s = (Slot)it.next();
      if (s.getId() == id) {
        slot = s;
        break;
      }
    }
    return slot;
  }

  @Override
  public long generateNextLongId() {
    // Post-increment returns the current value and then advances, so the first call gives 0 and
    // the next gives 1.
    return lastLongId++;
  }

  /**
   * Returns s itself if no sequence has that name; otherwise it appends the smallest counter from
   * 1 up that is free. With "Seq" and "Seq1" taken, "Seq" gives "Seq2".
   */
  public String generateSequenceName(String s) {
    boolean finish = false;
    int i = 0;
    String name = s;
    while (!finish) {
      boolean found = false;
      Iterator it = sequences.iterator();
      while (it.hasNext() && !found) {
        Sequence seq = (Sequence)it.next();
        if (seq.getName().equals(name)) {
          found = true;
        }
      }
      if (found) {
        i++;
        name = s + i;
      } else {
        finish = true;
      }
    }
    return name;
  }

  /**
   * Empty sequences are listed with a null file name. A non-empty sequence with no exported file
   * in the engine's export directory aborts with IllegalStateException.
   */
  public SongEditorInfo generateSongEditorInfo(Engine engine) {
    SongEditorInfo songEditorInfo = new SongEditorInfo(getProjectName() == null ? DEFAULT_MODEL_FILE_NAME : getProjectName(), getBpm());
    Iterator it = sequences.iterator();
    while (it.hasNext()) {
      Sequence s = (Sequence)it.next();
      String lastFileName = null;
      if (!s.isEmpty()) {
        lastFileName = s.getLastExportedFileName(engine.getExportDirectory());
        if (lastFileName == null) {
          throw new IllegalStateException("No sequence file found");
        }
      }
      songEditorInfo.addSequence(new SequenceDefinition(s.getId(), s.getName(), s.getLengthBars(), lastFileName));
    }
    return songEditorInfo;
  }

  public Sequence getActiveSequence() {
    return activeSequence;
  }

  public int getActiveSequenceIndex() {
    // Gives -1 if the active sequence is not in the list.
    return sequences.indexOf(activeSequence);
  }
  public float getBpm() {
    return bpm;
  }

  public AudioFiles getFoundAudioFiles() {
    return foundAudioFiles;
  }

  public long getKeyboardSlotId() {
    return keyboardSlotId;
  }

  public ProgramSet getProgramSet() {
    return programSet;
  }

  public String getProjectName() {
    return projectName;
  }

  public final int getQuantization() {
    return quantization;
  }

  public final int getRoll() {
    return roll;
  }

  public int getSequenceIndex(Sequence s) {
    return sequences.indexOf(s);
  }

  public List getSequences() {
    return sequences;
  }

  public List getSlotList() {
    return slotList;
  }

  public final float getSwing() {
    return swing;
  }

  public boolean isAudioFileAutoplay() {
    return audioFileAutoplay;
  }

  /**
   * The backup is a separate copy. Restoring pastes it into the existing active sequence object
   * rather than replacing it, so other holders of that object see the restored content.
   */
  public void makeActiveSequenceBackup() {
    if (activeSequence != null)
      activeSequenceBackup = new Sequence(activeSequence);
  }

  public void restoreActiveSequenceFromBackup() {
    if (activeSequence != null && activeSequenceBackup != null) {
      activeSequence.pasteFrom(activeSequenceBackup);
    } else {
      Log.e(TAG, "Either aS or aSB is null");
    }
  }

  /**
   * The model is serialized into memory first, so if writing the object fails, the project file
   * has not been opened yet and the old file stays as it was.
   */
  public void save() throws IOException {
    File dir = new File(storeDirectory);
    if (!dir.exists())
      dir.mkdirs();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(baos);
    byte [] buffer = null;
    try {
      oos.writeObject(this);
      oos.flush();
      buffer = baos.toByteArray();
    } finally {
      IoUtils.closeQuietly(baos);
      IoUtils.closeQuietly(oos);
    }
    OutputStream out = new FileOutputStream(getProjectFilePath());
    try {
      out.write(buffer);
    }
    finally {
      IoUtils.closeQuietly(out);
    }
  }

  /**
   * Valid indexes run from 0 to sequences.size() - 1; anything else throws
   * IllegalArgumentException.
   */
  public void setActiveSequenceByIndex(int p) {
    if (p >= 0 && p < sequences.size())
      activeSequence = (Sequence)sequences.get(p);
    else
      throw new IllegalArgumentException();
  }
  public void setAudioFileAutoplay(boolean a) {
    audioFileAutoplay = a;
  }
  public void setBpm(float b) {
    bpm = b;
  }

  public void setFoundAudioFiles(AudioFiles files) {
    foundAudioFiles = files;
  }
  public void setKeyboardSlotId(long s) {
    keyboardSlotId = s;
  }

  public final void setQuantization(int q) {
    // A negative binarySearch result means the value is not in the table, so for example 12 is
    // rejected.
    if (Arrays.binarySearch(ALLOWED_QUANTIZATIONS, q) < 0)
      throw new IllegalArgumentException("quantization not allowed: " + q);
    quantization = q;
  }

  public final void setRoll(int r) {
    // Clamps to the range 0..32 without snapping to ALLOWED_ROLLS, so 12 is stored as 12 and 40
    // becomes 32.
    roll = MathUtils.clamp(r, NO_ROLL, 32);
  }

  public final void setSwing(float s) {
    swing = MathUtils.clamp(s, 0f, 1f);
  }

  public void toggleQuantization(int p) {
    // Moves p steps from the current entry and wraps past either end. From 32 (index 4) with p = 1
    // it goes to index 0 (NO_QUANTIZATION); from index 0 with p = -1 it goes to 32.
    int idx = Arrays.binarySearch(ALLOWED_QUANTIZATIONS, quantization) + p;
    if (idx >= ALLOWED_QUANTIZATIONS.length)
      idx = 0;
    else if (idx < 0)
      idx = ALLOWED_QUANTIZATIONS.length - 1;
    quantization = ALLOWED_QUANTIZATIONS[idx];
  }

  public final void toggleRoll(int p) {
    // Steps through ALLOWED_ROLLS with the same wrap-around as toggleQuantization.
    int idx = Arrays.binarySearch(ALLOWED_ROLLS, roll) + p;
    if (idx >= ALLOWED_ROLLS.length)
      idx = 0;
    else if (idx < 0)
      idx = ALLOWED_ROLLS.length - 1;
    roll = ALLOWED_ROLLS[idx];
  }
}
