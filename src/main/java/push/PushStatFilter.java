/*
 * Lets the caller decide, separately for each PushStat, whether to upload it and whether to record
 * it.
 */
package push;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;

public interface PushStatFilter {
    boolean shouldUploadStat(PushStat stat);
    boolean shouldRecordStat(PushStat stat);
}
