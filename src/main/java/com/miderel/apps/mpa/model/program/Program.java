package com.miderel.apps.mpa.model.program;

import com.miderel.apps.mpa.engine.model.Model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Maps each pad to the id of the slot it plays; NO_SLOT marks a free pad.
 */
public final class Program implements Serializable {

  public static final long NO_SLOT = -1;
  private static final long serialVersionUID = 1L;
  private long[] slotIds = new long[Model.getMaxPads()];

  public Program() {
    Arrays.fill(slotIds, NO_SLOT);
  }

  public long getSlotId(int pad) {
    return slotIds[pad];
  }

  public void setSlotId(int pad, long slotId) {
    slotIds[pad] = slotId;
  }
}
