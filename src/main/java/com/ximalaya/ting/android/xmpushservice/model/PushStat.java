/*
 * Tracks push-delivery and click statistics, and keeps pending receive reports so they can be
 * retried later. Each PushStat wraps one message and its StatModel. save adds that model to the
 * static records list, which is written as JSON to the "xm_push" preferences. Receive and click
 * reports run as runnables on one background handler thread, skip message ids already reported,
 * and ask XmPushManager's PushStatFilter whether to upload. A successful receive report removes
 * the model from records. init reloads records at startup and schedules up to five of them for
 * delayed reporting.
 */
package com.ximalaya.ting.android.xmpushservice.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;

import push.PushStatFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

import app.log3.LogManager;

public class PushStat {
    /**
     * Upper bound on the pending records scheduled by one statLocalRecords call.
     */
    private static final int MAX_POST_COUNT = 5;
    /**
     * Only the most recent 20 reported message ids are kept per key, which bounds the stored list.
     */
    private static final int MAX_STAT_MSG_ID_SIZE = 20;
    /**
     * The anonymous HandlerThread starts itself in its initializer, so getLooper has a running
     * thread to return; every stat runnable then runs in order on that one thread.
     */
    private static final Handler mStatHandler = new Handler(new HandlerThread("push-stat") {{
        start();
    }}.getLooper());
    /**
     * Static pending-record list shared by all instances; copy-on-write, so scheduling in
     * statLocalRecords tolerates removals from the handler thread.
     */
    private static List<StatModel> records = new CopyOnWriteArrayList<>();
    private final Context mContext;
    public StatModel statModel;

    public String msgId;
    public String provider;

    @Nullable
    public String recSrc;
    @Nullable
    public String recTrack;

    public String url;

    public long sendTime;
    public boolean isFromBack;
    public long createTime = -1;

    public PushStat(Context mContext, String msgId, String provider, String recSrc, String recTrack, String url, long sendTime) {
        this.mContext = mContext;
        this.msgId = msgId;
        this.provider = provider;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.url = url;
        this.sendTime = sendTime;
        // createTime records construction time and replaces the -1 default.
        this.createTime = System.currentTimeMillis();
        // statModel mirrors the message fields so it can be serialized and matched by msgId in
        // records.
        statModel = new StatModel();
        statModel.mMsgId = this.msgId;
        statModel.provider = this.provider;
        statModel.recSrc = recSrc;
        statModel.recTrack = recTrack;
        statModel.url = url;
        statModel.sendTime = sendTime;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences ximalayaSharedPreferences = context.getSharedPreferences("xm_push", Context.MODE_PRIVATE);

        //初始化推送统计的项
        String records_str = ximalayaSharedPreferences.getString("push_receive_stat_record", "");
        // With nothing stored, parsing is skipped; a parse failure is printed and leaves records
        // unchanged.
        if (!TextUtils.isEmpty(records_str)) {
            try {
                Type type = new TypeToken<List<StatModel>>() {
                }.getType();
                List<StatModel> list = XmPushManager.getGson().fromJson(records_str, type);
                records.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Scheduling runs even when loading added nothing, so records already in memory are also
        // picked up.
        statLocalRecords(context);
    }

    private static void saveAll(Context context) {
        String json = XmPushManager.getGson().toJson(records);
        SharedPreferences ximalayaSharedPreferences = context.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
        ximalayaSharedPreferences.edit().putString("push_receive_stat_record", json).apply();
    }

    private void saveStatMsgId(List<String> statMsgId, String key) {
        if (mContext == null) {
            return;
        }
        if (statMsgId == null || statMsgId.isEmpty()) {
            return;
        }
        // Example: with 23 ids, subList(3, 23) keeps the last 20 and drops the three oldest.
        if (statMsgId.size() > MAX_STAT_MSG_ID_SIZE) {
            statMsgId = statMsgId.subList(statMsgId.size() - MAX_STAT_MSG_ID_SIZE, statMsgId.size());
        }
        SharedPreferences ximalayaSharedPreferences = mContext.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
        String json = XmPushManager.getGson().toJson(statMsgId);
        ximalayaSharedPreferences.edit().putString(key, json).apply();
    }

    @Nullable
    private List<String> getStatMsgId(String key) {
        if (mContext == null) {
            return null;
        }
        List<String> statMsgIds = new ArrayList<>();
        SharedPreferences ximalayaSharedPreferences = mContext.getSharedPreferences("xm_push", Context.MODE_PRIVATE);
        // The default "{}" is a JSON object, not an array, so with nothing stored parsing fails
        // and an empty list is returned; null comes back only when there is no context.
        String id_str = ximalayaSharedPreferences.getString(key, "{}");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(id_str);
        } catch (Exception e) {
            return statMsgIds;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String msgId = jsonArray.optString(i);
            statMsgIds.add(msgId);
        }
        return statMsgIds;
    }

    public static void statLocalRecords(Context context) {
        if (records != null && records.size() > 0) {
            // The i < records.size() check stops the loop early if records shrinks while
            // scheduling.
            int count = Math.min(records.size(), MAX_POST_COUNT);
            for (int i = 0; i < count && i < records.size(); i++) {
                final StatModel statRecord = records.get(i);
                if (statRecord != null) {
                    final PushStat stat = new PushStat(context, statRecord.mMsgId,
                            statRecord.provider, statRecord.recSrc, statRecord.recTrack, statRecord.url, statRecord.sendTime);
                    // nextInt(600) gives 0 to 599; plus 1 and times 1000 gives a delay of 1 to 600
                    // seconds (1000 to 600000 ms), spreading the uploads out.
                    postStatRecord(context, statRecord, stat, (new Random().nextInt(10 * 60) + 1) * 1000);
                }
            }
        }

    }

    public void makeStatSuccess() {
        if (records == null) {
            LogManager.getLogger("xmpushservice").error("PushStat", "error happend");
            return;
        }
        if (records.size() <= 0) {
            return;
        }
        // Removes the first record with the same msgId through StatModel.equals, including one
        // loaded from preferences.
        records.remove(statModel);
        saveAll(mContext);
    }

    public void save() {
        // A receive stays pending for retry by statLocalRecords only after save has added it here.
        records.add(statModel);
        saveAll(mContext);
    }

    public void statReceive() {
        // Runs as a non-batch report, which afterwards schedules pending records.
        mStatHandler.post(new PushReceiveStat(false));
    }

    public void statReceive(boolean isBatch) {
        mStatHandler.post(new PushReceiveStat(isBatch));
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        mStatHandler.postDelayed(runnable, delayMillis);
    }

    private static void postStatRecord(final Context context, final StatModel model, final PushStat stat, long delayMills) {
        postDelay(new Runnable() {
            @Override
            public void run() {
                // The record is removed and storage rewritten after this attempt, whether or not
                // the filter allowed the upload.
                stat.statReceive(true);
                records.remove(model);
                saveAll(context);
            }
        }, delayMills);
    }

    public void statClick() {
        mStatHandler.post(new PushClickStat());
    }

    public class PushReceiveStat implements Runnable {
        private final boolean mIsBatch;

        public PushReceiveStat(boolean isBatch) {
            mIsBatch = isBatch;
        }

        @Override
        public void run() {
            List<String> statMsgId = getStatMsgId("push_receive_stat_msg_id");
            if (statMsgId != null) {
                // Ids already reported are skipped, so repeated calls for one message upload once.
                if (statMsgId.contains(msgId)) {
                    return;
                }
            }
            PushStatFilter stateUploader = XmPushManager.getInstance().getStateUploader();
            // Without a filter nothing is reported, the record stays pending, and the
            // pending-records pass below is also skipped.
            if (stateUploader == null) {
                return;
            }
            if (stateUploader.shouldUploadStat(PushStat.this)) {
                LogManager.getLogger("xmpushservice").debug("PushStat", "PushReceiveStat success msgId:" + msgId);
                if (statMsgId == null) {
                    statMsgId = new ArrayList<>();
                }
                statMsgId.add(msgId);
                saveStatMsgId(statMsgId, "push_receive_stat_msg_id");
                // Only an allowed upload removes this message from the pending records.
                makeStatSuccess();
            }
            // Batch runs come from statLocalRecords, so skipping here keeps them from scheduling
            // another round.
            if (!mIsBatch) {
                statLocalRecords(mContext);
            }
        }
    }

    public class PushClickStat implements Runnable {
        /**
         * Private constructor, so only statClick creates these.
         */
        private PushClickStat() {
        }

        @Override
        public void run() {
            List<String> statMsgId = getStatMsgId("push_click_stat_msg_id");
            if (statMsgId != null) {
                if (statMsgId.contains(msgId)) {
                    return;
                }
            }
            PushStatFilter stateUploader = XmPushManager.getInstance().getStateUploader();
            if (stateUploader == null) {
                return;
            }
            // Clicks are decided by shouldRecordStat and never touch the pending records; only the
            // reported-id list is updated.
            if (stateUploader.shouldRecordStat(PushStat.this)) {
                LogManager.getLogger("xmpushservice").debug("PushStat", "PushClickStat success msgId:" + msgId);
                if (statMsgId == null) {
                    statMsgId = new ArrayList<>();
                }
                statMsgId.add(msgId);
                saveStatMsgId(statMsgId, "push_click_stat_msg_id");
            }
        }
    }
}
