/*
 * Identifies a process by pid and resolves its name from /proc at construction. The cgroup and
 * status files are read afresh on each getter call. Only the name and pid are parcelled, so an
 * unparcelled instance keeps its name without touching /proc.
 */
package app.process;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class ProcessInfo implements Parcelable {

    public final String name;
    public final int pid;

    public ProcessInfo(int pid) {
        this.pid = pid;
        this.name = getProcessName(pid);
    }

    public static String getProcessName(int pid) {
        // trim also strips the NUL characters that separate cmdline arguments from the ends, since
        // it removes every char up to space.
        String processName = ProcFile.readFile(String.format(Locale.CHINA, "/proc/%d/cmdline", pid)).trim();
        // An empty cmdline falls through to stat.
        if (TextUtils.isEmpty(processName) || "null".equals(processName)) {
            // Fall back to the name in parentheses from /proc/<pid>/stat
            processName = new ProcStat(String.format(Locale.CHINA, "/proc/%d/stat", pid))
                    .fields[1].replace("(", "").replace(")", "");
        }
        // A stat name field of "(sh)" gives "sh"; any parentheses inside the name are removed too.
        return processName;
    }

    public CgroupFile getCgroup() {
        return new CgroupFile(String.format(Locale.CHINA, "/proc/%d/cgroup", this.pid));
    }

    public StatusFile getStatus() {
        return new StatusFile(String.format(Locale.CHINA, "/proc/%d/status", this.pid));
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel parcel) {
            return new ProcessInfo(parcel);
        }

        @Override
        public ProcessInfo[] newArray(int i) {
            return new ProcessInfo[i];
        }
    };

    /**
     * Reads the name and then the pid, matching writeToParcel.
     */
    public ProcessInfo(Parcel parcel) {
        this.name = parcel.readString();
        this.pid = parcel.readInt();
    }
}
