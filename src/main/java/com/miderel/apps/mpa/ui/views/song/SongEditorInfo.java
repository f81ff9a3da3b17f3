package com.miderel.apps.mpa.ui.views.song;

import java.util.ArrayList;
import java.util.List;

/**
 * What the song editor is given of a project: its name, its tempo and its sequences in order.
 */
public final class SongEditorInfo {

    private final String projectName;
    private final float bpm;
    private final List sequences = new ArrayList();

    public SongEditorInfo(String projectName, float bpm) {
        this.projectName = projectName;
        this.bpm = bpm;
    }

    public void addSequence(SequenceDefinition sequence) {
        sequences.add(sequence);
    }

    public String getProjectName() {
        return projectName;
    }

    public float getBpm() {
        return bpm;
    }

    public List getSequences() {
        return sequences;
    }
}
