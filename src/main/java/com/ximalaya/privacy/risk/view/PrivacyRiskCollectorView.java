/*
 * Scans for privacy risks on a background HandlerThread and shows the results in one RecyclerView,
 * with log lines first and then one row per file with its risk items. startScan creates the thread
 * and two handlers. The worker handler takes message 1, runs RiskAssessor over the default
 * directories filtered by riskLevel, and replies with message 2 to the main handler, which clears
 * scanning and calls showResults. When showLog is set, the view also acts as RiskAssessor's
 * logger: log calls that pass logLevel become LogEntry objects, are posted as message 3 and
 * appended on the main thread. Detaching quits the thread and unregisters the logger.
 */
package com.ximalaya.privacy.risk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.privacy.risk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.logger.Logger2;
import risk.result.RiskItem;
import risk.scan.FileUtils2;
import risk.scan.RiskAssessor;

public class PrivacyRiskCollectorView extends FrameLayout implements View.OnClickListener, Logger2 {

    public TextView emptyView;
    public TextView scanButton;
    public RecyclerView riskList;
    /**
     * Each entry pairs a file path (the key) with that file's risk items; showResults replaces the
     * whole list, and ListAdapter2 shows these rows after all log entries.
     */
    public List<Map.Entry<String, List<RiskItem>>> fileEntries;
    public ListAdapter2 listAdapter;
    /**
     * The thread and both handlers are created lazily by startScan; until then mainHandler is null
     * and postLog drops log entries.
     */
    public HandlerThread workThread = null;
    public Handler mainHandler = null;
    public Handler workerHandler = null;
    public boolean debugMode;
    public boolean autoStart;
    public boolean showLog;
    /**
     * Set in startScan and cleared only on the main thread when message 2 arrives, so a second
     * startScan during a scan returns early.
     */
    public boolean scanning;

    /**
     * Only appended to in this class, so log rows pile up across scans.
     */
    public List<LogEntry> logEntries;

    /**
     * Read from the worker thread at scan time through getRiskLevel and passed to getRiskEntries;
     * defaults to 1 when the XML attribute is absent.
     */
    public int riskLevel;

    /**
     * error logs when this is at least 0, debug at least 2 and info at least 3, so the default 2
     * keeps errors and debug messages but drops info.
     */
    public int logLevel;

    public PrivacyRiskCollectorView(Context context) {
        this(context, null);
    }

    public PrivacyRiskCollectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before findViewById can find tv_scan, risk_list
     * and the other children.
     */
    public PrivacyRiskCollectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_privacy_risk_collector, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.privacy_risk_collector);
        autoStart = ta.getBoolean(R.styleable.privacy_risk_collector_auto_start, false);
        showLog = ta.getBoolean(R.styleable.privacy_risk_collector_show_log, true);
        riskLevel = ta.getInt(R.styleable.privacy_risk_collector_risk_level, 1);
        logLevel = ta.getInt(R.styleable.privacy_risk_collector_log_level, 2);
        ta.recycle();
        emptyView = (TextView) findViewById(R.id.tv_no_risk_item);
        scanButton = (TextView) findViewById(R.id.tv_scan);
        scanButton.setOnClickListener(this);
        riskList = (RecyclerView) findViewById(R.id.risk_list);
        riskList.setLayoutManager(new LinearLayoutManager(context));
        fileEntries = new ArrayList<>();
        logEntries = new ArrayList<>();
        listAdapter = new ListAdapter2();
        riskList.setAdapter(listAdapter);
    }

    /**
     * @param enableButton true if you wish view has its button, otherwise you need call scan method yourself manually.
     */
    public void setScanButtonState(boolean enableButton) {
        scanButton.setVisibility(enableButton ? VISIBLE : GONE);
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setRiskLevel(int level) {
        riskLevel = level;
    }

    public void setShowLog(boolean show) {
        showLog = show;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void onClick(View v) {
        startScan();
    }

    public void setDebug(boolean debug) {
        debugMode = debug;
    }

    /**
     * Does nothing while a scan is running; otherwise it reuses a live work thread or starts a new
     * one.
     */
    public void startScan() {
        if (scanning) {
            return;
        }
        // The view is registered as the logger only when showLog is true.
        if (showLog) {
            RiskAssessor.getInstance().setLogger(this);
        }
        boolean startThread = workThread == null || !workThread.isAlive();
        // A thread quit in onDetachedFromWindow has been set to null, so the next scan starts a
        // fresh thread here.
        if (startThread) {
            workThread = new HandlerThread("PrivacyRiskCollector");
            workThread.start();
        }
        scanning = true;
        // Handlers are rebuilt whenever the thread is new, so workerHandler is always bound to the
        // looper of the current thread.
        if (startThread || workerHandler == null) {
            mainHandler = new MainHandler(this);
            workerHandler = new WorkerHandler(this, mainHandler, workThread.getLooper());
        }
        // message 1: start a scan on the worker thread
        workerHandler.removeMessages(1);
        // Any pending start message is removed first, so at most one scan request waits in the
        // queue.
        workerHandler.sendMessage(workerHandler.obtainMessage(1));
    }

    /**
     * Runs on the main thread through MainHandler. Log entries take adapter positions 0 to n-1, so
     * the new entry's position is size minus one, and file rows shift down by one.
     */
    public final void addLogEntry(LogEntry entry) {
        logEntries.add(entry);
        listAdapter.notifyItemInserted(logEntries.size() - 1);
    }

    public static class RiskItemViewHolder extends RecyclerView.ViewHolder {

        public TextView infoView;
        public ImageView levelIcon;

        public RiskItemViewHolder(@NonNull View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.info);
            levelIcon = itemView.findViewById(R.id.iv_risk_level);
        }

        /**
         * Builds "key:value", or just the value when the key is empty, then adds two tabs and the
         * reason. For example, key "a", value "b" and reason "c" give "a:b\t\tc". trim removes the
         * tabs when the reason is empty, and a null value or reason shows as "null".
         */
        public void bind(RiskItem item) {
            String key = item.getKey();
            String reason = item.getReason();
            String value = item.getValue();
            if (TextUtils.isEmpty(key)) {
                key = String.valueOf(value);
            } else {
                key = key + ":" + value;
            }
            key += "\t\t";
            key += reason;
            infoView.setText(key.trim());

            // Level 3 gets the error icon, level 2 the warn icon, and any other level the watch
            // icon.
            if (item.getRiskLevel() == 3) {
                levelIcon.setImageResource(R.drawable.error);
                infoView.setTextColor(infoView.getResources().getColor(R.color.ffe91e63));
            } else if (item.getRiskLevel() == 2) {
                levelIcon.setImageResource(R.drawable.warn);
                infoView.setTextColor(infoView.getResources().getColor(R.color.ff5722));
            } else {
                levelIcon.setImageResource(R.drawable.watch);
                infoView.setTextColor(infoView.getResources().getColor(R.color.f86442));
            }
        }
    }

    /**
     * Adapter for the nested list inside one file row; it keeps its own copy of the items it is
     * given.
     */
    public static class RiskItemAdapter extends RecyclerView.Adapter<RiskItemViewHolder> {

        public List<RiskItem> risks = new ArrayList<>();

        @NonNull
        @Override
        public RiskItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RiskItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_risk,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(@NonNull RiskItemViewHolder holder, int position) {
            RiskItem riskItem = getRisk(position);
            if (riskItem == null) {
                return;
            }
            holder.bind(riskItem);
        }

        @Override
        public int getItemCount() {
            return risks.size();
        }

        /**
         * Clears and refills its own list and then rebinds everything, so a holder reused for
         * another file shows only that file's items.
         */
        public void setRisks(List<RiskItem> risks2) {
            risks.clear();
            risks.addAll(risks2);
            notifyDataSetChanged();
        }

        /**
         * Returns null for an out-of-range position, and onBindViewHolder then leaves the holder
         * unbound.
         */
        public final RiskItem getRisk(int position) {
            return risks.size() > position && position >= 0 ? risks.get(position) : null;
        }
    }

    /**
     * Shows the log entries first, followed by the scanned files with their risks.
     */
    public class ListAdapter2 extends RecyclerView.Adapter<BaseViewHolder2> {
        @NonNull
        @Override
        public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 is a log row; any other type is a file row (see getItemViewType).
            if (viewType == 1) {
                return LogViewHolder.create(parent);
            } else {
                return RiskFileViewHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
            Object itemObj = getItem(position);
            if (itemObj != null) {
                holder.bind(itemObj);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position, @NonNull List<Object> payloads) {
            // Delegates to super, which calls the two-argument onBindViewHolder, so payloads never
            // trigger a partial rebind.
            super.onBindViewHolder(holder, position, payloads);
        }

        /**
         * Maps a flat position onto the two lists. With 3 log entries and 2 files, position 4
         * becomes 4 - 3 = 1, giving fileEntries[1], and position 5 gives null.
         */
        public final Object getItem(int position) {
            if (position < logEntries.size()) {
                return getLogEntry(position);
            }
            position -= logEntries.size();
            return fileEntries.size() > position && position >= 0 ? fileEntries.get(position) : null;
        }

        public final LogEntry getLogEntry(int position) {
            return logEntries.size() > position && position >= 0 ? logEntries.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return logEntries.size() + fileEntries.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < logEntries.size() ? 1 : 2;
        }
    }

    /**
     * Each file row holds its own nested RecyclerView and adapter, created once per holder and
     * reused when the holder is rebound to another file.
     */
    public static class RiskFileViewHolder extends BaseViewHolder2<Map.Entry<String, List<RiskItem>>> {
        public TextView pathView;
        public RecyclerView riskItemList;
        public RiskItemAdapter riskAdapter;

        public RiskFileViewHolder(@NonNull View itemView) {
            super(itemView);
            pathView = itemView.findViewById(R.id.path);
            riskItemList = itemView.findViewById(R.id.risk_item_rv);
            riskItemList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            riskAdapter = new RiskItemAdapter();
            riskItemList.setAdapter(riskAdapter);
        }

        @Override
        public void bind(Map.Entry<String, List<RiskItem>> data) {
            pathView.setText(data.getKey());
            riskAdapter.setRisks(data.getValue());
        }

        public static RiskFileViewHolder create(ViewGroup parent) {
            return new RiskFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_risk_file,
                    parent,
                    false));
        }
    }

    /**
     * ListAdapter2 uses this type raw, so bind receives an Object; the view type chosen in
     * onCreateViewHolder must match the item type getItem returns for that position.
     */
    public static abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(T data);
    }

    /**
     * This is a non-static inner class, so each entry holds a reference to the enclosing view.
     */
    public class LogEntry {
        public int level;
        public String tag;
        public String message;

        public LogEntry(int level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    public static class LogViewHolder extends BaseViewHolder2<LogEntry> {
        public TextView logText;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            logText = itemView.findViewById(R.id.tv_log_str);
        }

        @Override
        public void bind(LogEntry data) {
            logText.setText(data.message);
            // Level 2 comes from error and shares the colour of level-3 risk items. Level 3 gets a
            // second colour, and any other level, including debug (1) and info (4), gets a third.
            if (data.level == 2) {
                logText.setTextColor(logText.getResources().getColor(R.color.ffe91e63));
            } else if (data.level == 3) {
                logText.setTextColor(logText.getResources().getColor(R.color.ff5722));
            } else {
                logText.setTextColor(logText.getResources().getColor(R.color.ff03a9f4));
            }
        }

        public static LogViewHolder create(ViewGroup parent) {
            return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log,
                    parent,
                    false));
        }
    }

    /**
     * A null or empty list shows emptyView and hides the whole RecyclerView, which hides the log
     * rows too.
     */
    public void showResults(List<Map.Entry<String, List<RiskItem>>> entryList) {
        fileEntries.clear();
        if (!FileUtils2.isEmptyList(entryList)) {
            fileEntries.addAll(entryList);
        }
        if (!fileEntries.isEmpty()) {
            emptyView.setVisibility(GONE);
            riskList.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            riskList.setVisibility(GONE);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflating from XML ends here, so an auto_start attribute starts the scan once the view's
        // children exist.
        if (autoStart) {
            startScan();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // quitSafely lets the thread finish messages already due, but a scan that is running
        // continues until its handleMessage returns. Its reply reaches MainHandler only while the
        // view is still reachable through the weak reference.
        super.onDetachedFromWindow();
        if (workThread != null) {
            workThread.quitSafely();
        }
        workThread = null;
        RiskAssessor.getInstance().setLogger(null);
    }

    @Override
    public void error(String tag, Exception e) {
        // error is dropped only when logLevel is negative; a null exception is logged as "no
        // message".
        if (logLevel < 0) {
            return;
        }
        postLog(new LogEntry(2, tag, e == null ? "no message" : e.getLocalizedMessage()));
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel < 2) {
            return;
        }
        postLog(new LogEntry(1, tag, message));
    }

    @Override
    public void info(String tag, String message) {
        if (logLevel < 3) {
            return;
        }
        postLog(new LogEntry(4, tag,  message));
    }

    /**
     * This may be called from the scanning thread, so it posts the entry to the main looper and
     * logEntries is changed only on the main thread.
     */
    public final void postLog(LogEntry logEntry) {
        if (mainHandler != null) {
            // message 3: append a log entry on the main thread
            Message msg = mainHandler.obtainMessage(3);
            msg.obj = logEntry;
            mainHandler.sendMessage(msg);
        }
    }

    public static class MainHandler extends Handler {

        /**
         * This weak reference keeps queued messages from holding on to a detached view; once the
         * view is collected, messages are dropped.
         */
        public WeakReference<PrivacyRiskCollectorView> viewRef;

        public MainHandler(PrivacyRiskCollectorView collectorView) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(collectorView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PrivacyRiskCollectorView collectorView;
            // what 2 carries the scan result. scanning is cleared before showResults so the button
            // works again once results appear.
            if (msg.what == 2) {
                collectorView = viewRef != null ? viewRef.get() : null;
                if (collectorView == null) {
                    return;
                }
                List<Map.Entry<String, List<RiskItem>>> riskList = (List<Map.Entry<String, List<RiskItem>>>) msg.obj;
                collectorView.scanning = false;
                collectorView.showResults(riskList);
            } else if (msg.what == 3) {
                collectorView = viewRef != null ? viewRef.get() : null;
                if (collectorView == null) {
                    return;
                }
                collectorView.addLogEntry((LogEntry) msg.obj);
            }
        }
    }

    public static class WorkerHandler extends Handler {

        public Handler replyHandler;
        public WeakReference<PrivacyRiskCollectorView> viewRef;

        public WorkerHandler(PrivacyRiskCollectorView collectorView, Handler replyHandler, Looper looper) {
            super(looper);
            this.replyHandler = replyHandler;
            viewRef = new WeakReference<>(collectorView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs on the work thread. getRiskLevel is read at this point, so a setRiskLevel call
            // made before the message is handled still applies.
            if (msg.what == 1) {
                PrivacyRiskCollectorView collectorView = viewRef != null ? viewRef.get() : null;
                if (collectorView == null) {
                    return;
                }
                try {
                    List<Map.Entry<String, List<RiskItem>>> risks = RiskAssessor.getInstance()
                            .assessDefaultDirs(collectorView.getContext())
                            .getRiskEntries(collectorView.getRiskLevel());
                    // message 2: deliver the scan result to the main thread
                    Message msg2 = replyHandler.obtainMessage(2);
                    msg2.obj = risks;
                    replyHandler.sendMessage(msg2);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg2 = replyHandler.obtainMessage(2);
                    msg2.obj = new ArrayList<Map.Entry<String, List<RiskItem>>>();
                    replyHandler.sendMessage(msg2);
                }
            }
        }
    }
}
