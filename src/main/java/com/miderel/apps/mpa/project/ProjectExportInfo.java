/*
 * Collects export items keyed by their id, so adding an item whose id is already present replaces
 * the earlier one, and writes them into an Android Parcel as a count followed by one record per
 * item.
 */
package com.miderel.apps.mpa.project;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProjectExportInfo implements Parcelable {
    Map items = new HashMap();

    public static final Parcelable.Creator CREATOR = new ProjectExportInfoCreator();

    public int getItemCount() {
        return this.items.size();
    }

    public Collection getItems() {
        return this.items.values();
    }

    public void addItem(ExportItem item) {
        this.items.put(item.getId(), item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first, then each record is id, type, name and path in that order; HashMap
        // iteration order is unspecified, so records come out in no fixed order.
        dest.writeInt(this.items.size());
        for (Map.Entry item : (Set<Map.Entry>) this.items.entrySet()) {
            dest.writeLong(((Long) item.getKey()).longValue());
            dest.writeInt(((ExportItem) item.getValue()).getType());
            dest.writeString(((ExportItem) item.getValue()).getName());
            dest.writeString(((ExportItem) item.getValue()).getPath());
        }
    }
}
