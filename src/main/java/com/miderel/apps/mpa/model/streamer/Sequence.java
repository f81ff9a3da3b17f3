package com.miderel.apps.mpa.model.streamer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One pattern of the sequencer: its id, its name, its length in bars and its notes.
 */
public final class Sequence implements Serializable {

  private static final long serialVersionUID = 1L;
  private long id;
  private String name;
  private int lengthBars;
  private List notes = new ArrayList();

  /**
   * The name comes from the sequence's number, one more than its id; e.g. id 0 gives "Seq1".
   */
  public Sequence(long id, int lengthBars) {
    this.id = id;
    this.name = "Seq" + (id + 1);
    this.lengthBars = lengthBars;
  }

  public Sequence(Sequence other) {
    pasteFrom(other);
  }

  public void pasteFrom(Sequence other) {
    id = other.id;
    name = other.name;
    lengthBars = other.lengthBars;
    notes = new ArrayList(other.notes);
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getLengthBars() {
    return lengthBars;
  }

  /**
   * Returns the live list of notes.
   */
  public List getNotes() {
    return notes;
  }

  public boolean isEmpty() {
    return notes.isEmpty();
  }

  /**
   * The sequence is exported as "<name>.wav"; returns that file name when it is in directory, or
   * null.
   */
  public String getLastExportedFileName(String directory) {
    File file = new File(directory, name + ".wav");
    return file.exists() ? file.getName() : null;
  }
}
