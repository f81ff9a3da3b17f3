package com.miderel.apps.mpa.project;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ProjectExportInfo.writeToParcel writes: the count, then per item its id, type,
 * name and path.
 */
final class ProjectExportInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        ProjectExportInfo info = new ProjectExportInfo();
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            long id = source.readLong();
            int type = source.readInt();
            String name = source.readString();
            String path = source.readString();
            info.addItem(new ExportItem(id, type, name, path));
        }
        return info;
    }

    @Override
    public Object[] newArray(int size) {
        return new ProjectExportInfo[size];
    }
}
