/*
 * Holds a project's programs in a serializable list. The constructor fills it with new programs,
 * each with every pad free, until it holds Model.TOTAL_PROGRAMS; addProgram appends one more.
 */
package com.miderel.apps.mpa.model.program;

import com.miderel.apps.mpa.engine.model.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The programs of a project; a new set holds Model.TOTAL_PROGRAMS empty programs.
 */
public final class ProgramSet implements Serializable {

  private static final long serialVersionUID = 1L;
  private List programs = new ArrayList();

  public ProgramSet() {
    while (programs.size() < Model.TOTAL_PROGRAMS)
      addProgram();
  }

  public List getPrograms() {
    return programs;
  }

  public Program addProgram() {
    Program program = new Program();
    programs.add(program);
    return program;
  }
}
