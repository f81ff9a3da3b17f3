/*
 * Declares a source of new long ids, one per call.
 */
package com.miderel.apps.mpa.engine.model;

public interface IdGenerator {

  public long generateNextLongId();
}
