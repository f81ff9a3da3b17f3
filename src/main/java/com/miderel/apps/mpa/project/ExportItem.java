package com.miderel.apps.mpa.project;

/**
 * One file of a project to export: the project file itself or a sample file.
 */
public final class ExportItem {

    public static final int TYPE_PROJECT = 0;
    public static final int TYPE_SAMPLE = 1;

    private final long id;
    private final int type;
    private final String name;
    private final String path;

    public ExportItem(long id, int type, String name, String path) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
