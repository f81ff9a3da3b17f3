package com.miderel.apps.mpa.ui.views.song;

/**
 * One sequence as the song editor sees it; fileName is null for an empty sequence.
 */
public final class SequenceDefinition {

    private final long id;
    private final String name;
    private final int lengthBars;
    private final String fileName;

    public SequenceDefinition(long id, String name, int lengthBars, String fileName) {
        this.id = id;
        this.name = name;
        this.lengthBars = lengthBars;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLengthBars() {
        return lengthBars;
    }

    public String getFileName() {
        return fileName;
    }
}
