/*
 * Parses a cgroup file's cached text, read by ProcFile, into one CgroupEntry per line. It can then
 * find the entry whose comma-separated controller list names a given controller. Lines whose
 * CgroupEntry construction throws are logged and skipped. A parcel carries the path, the content
 * and then the entries, in that order.
 */
package app.process;

import android.os.Parcel;

import sdk.util.Logger2;

import java.util.ArrayList;

public final class CgroupFile extends ProcFile {

    public final String tag = CgroupFile.class.getSimpleName();

    public final ArrayList<CgroupEntry> entries;

    public CgroupFile(String pathname) {
        super(pathname);
        String[] lines = this.content.split("\n");
        entries = new ArrayList<>();
        for (String line : lines) {
            try {
                entries.add(new CgroupEntry(line));

            } catch (Exception e) {
                Logger2.logError(tag, e.getMessage());
            }
        }
    }

    /**
     * Returns the first entry that lists the exact name, or null if none does; "cpu" does not
     * match "cpuacct".
     */
    public CgroupEntry findEntry(String controller) {
        for (CgroupEntry entry : entries) {
            String controllers = entry.controllers;
            String[] split = controllers.split(",");
            for (String c : split) {
                if (c.equals(controller)) {
                    return entry;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(content);
        parcel.writeTypedList(entries);
    }

    public static final Creator<CgroupFile> CREATOR = new Creator<CgroupFile>() {
        @Override
        public CgroupFile createFromParcel(Parcel parcel) {
            return new CgroupFile(parcel);
        }

        @Override
        public CgroupFile[] newArray(int i) {
            return new CgroupFile[i];
        }
    };

    /**
     * The superclass reads the path and content first, which leaves the entries next in the
     * parcel.
     */
    public CgroupFile(Parcel parcel) {
        super(parcel);
        this.entries = parcel.createTypedArrayList(CgroupEntry.CREATOR);
    }
}
