package com.miderel.apps.mpa.model.slots;

import com.miderel.apps.mpa.model.Sample;

import java.io.Serializable;

/**
 * A sample file of the project. The decoded Sample is not saved; it is loaded again after a load.
 */
public final class Slot implements Serializable {

  private static final long serialVersionUID = 1L;
  private final long id;
  private final String path;
  private transient Sample sample;

  public Slot(long id, String path) {
    this.id = id;
    this.path = path;
  }

  public long getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public Sample getSample() {
    return sample;
  }

  public void setSample(Sample sample) {
    this.sample = sample;
  }
}
