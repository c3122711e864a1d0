/*
 * Acts as the process-wide entry point that turns a request url into an ordered list of
 * alternative targets for its host: cached IPs, backup domains and data-centre domains. The static
 * init checks its arguments, stores app identity and options, then starts a one-shot background
 * thread that builds the cache, score, speed-test, data-centre and dark-room managers and loads
 * configuration. Until that thread sets hasInit, most public methods return empty or default
 * results. Lookups read the cache synchronously and queue a network refresh, keyed by domain, when
 * a domain is missing or expired. A timer and network-change callbacks drive speed tests and cache
 * clearing.
 */
package com.sina.util.dnscache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.util.dnscache.cache.DnsCacheManager;
import com.sina.util.dnscache.cache.IDnsCache;
import com.sina.util.dnscache.dnsp.DnsConfig;
import com.sina.util.dnscache.dnsp.DnsManager;
import com.sina.util.dnscache.dnsp.IDns;
import com.sina.util.dnscache.exceptionhandler.UnknownHostExceptionHandler;
import com.sina.util.dnscache.model.DomainDetail;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.sina.util.dnscache.model.DomainModel;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.model.IdcGroup;
import com.sina.util.dnscache.model.IpModel;
import com.sina.util.dnscache.model.UnknownHostModel;
import com.sina.util.dnscache.net.CheckIpUtil;
import com.sina.util.dnscache.net.networktype.NetworkStateReceiver;
import com.sina.util.dnscache.score.IScore;
import com.sina.util.dnscache.score.ScoreManager;
import com.sina.util.dnscache.speedtest.ISpeedtest;
import com.sina.util.dnscache.speedtest.SpeedtestManager;
import com.sina.util.dnscache.thread.RealTimeThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util5.Logger2;
import app.util5.ProcessUtil;

/**
 * httpdns 对外使用的核心类
 */
public class DNSCache {

    // 公用的Context
    @SuppressLint("StaticFieldLeak")
    public static Context sContext = null;
    // 用户传入
    private static String mAppId = "";
    // 用户传入
    private static String mAppName = "";
    // 外部自定义cookie callback
    public static ICommonCookieCallBack iCommonCookieCallBack = null;
    /**
     * Environment ids compared with environmentId by getCheckIpUrl, getInitConfigUrl,
     * getInitConfigUrlHttps and getPostErrorInfoUrl. Any other value falls into each method's last
     * branch, which builds production-style lists, or keeps the release url for error posting.
     */
    private static final int ENVIRONMENT_ON_LINE = 1;
    private static final int ENVIRONMENT_TEST = 4;
    private static final int ENVIRONMENT_UAT = 6;
    public static int environmentId = ENVIRONMENT_ON_LINE;

    private static String CHECK_IP_URL_RELEASE = "http://checkip.example/checkIP";
    /**
     * In the test and UAT environments getCheckIpUrl returns one of these as its only entry. The
     * online branch builds its urls from the current gateway domains instead.
     */
    private static String CHECK_IP_URL_TEST = "http://checkip.test.example/checkIP";
    private static String CHECK_IP_URL_UAT = "http://checkip.uat.example/checkIP";
    /**
     * Error-report endpoints. getPostErrorInfoUrl picks one of them according to environmentId.
     */
    private static final String POST_ERROR_INFO_URL_RELEASE = "http://collector.example/api/v1/realtime";
    private static final String POST_ERROR_INFO_URL_TEST = "http://collector.test.example/api/v1/realtime";
    private static final String POST_ERROR_INFO_URL_UAT = "http://collector.uat.example/api/v1/realtime";
    /**
     * Substrings searched for in the request url by getDomainServerIp. Either one marks the url as
     * a possible CDN url, so only one cached IP is taken per group. PCDN also stops the group's
     * own domain from being added.
     */
    private static final String XMCDN = "xmcdn";
    private static final String PCDN = ".pcdn.";

    // 主进程标记
    public static boolean isMainProcess = true;
    /**
     * Used by getDomainServerIpString to join {url, host} pairs into one string and then split
     * them apart again. A url or host that contains either sequence would therefore be split in
     * the wrong place.
     */
    private static final String URL_SEPARATOR = "__&__";
    private static final String IP_HOST_SEPARATOR = "__#__";

    /**
     * All four managers stay null until the init thread creates them. Public methods rely on the
     * hasInit check or on explicit null checks before using them.
     */
    private IDnsCache dnsCacheManager = null;
    private IScore scoreManager = null;
    private IDns dnsManager = null;
    private ISpeedtest speedtestManager = null;

    // 缓存的线程池，当ip缓存过期时候，需要更新ip列表
    private ThreadPoolExecutor poolExecutor;
    /**
     * Holds at most one pending refresh per domain. checkUpdates adds the entry, and the task's
     * own runnable removes it once getHttpDnsData returns.
     */
    private ConcurrentHashMap<String, UpdateTask> mRunningTasks = new ConcurrentHashMap<String, UpdateTask>();

    // 暗室管理
    private DarkRoomManager darkRoomManager;
    // 机房管理
    private IDCGroupManager idcGroupManager;
    /**
     * Created on the init thread. ifReachNoIdcStringIntervalTime returns false while this is still
     * null.
     */
    private DNSCacheConfig dnsCacheConfig;

    /**
     * Built with the upload flag, interval and beta flag that init stored on the singleton before
     * it started the init thread.
     */
    private UnknownHostExceptionHandler unknownHostExceptionHandler;
    /**
     * Stays null until the init thread picks a per-process preferences file.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Marked volatile so that double-checked locking in getInstance never hands out a reference to
     * a half-constructed object.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static DNSCache instance = null;
    // 全局Listener
    IDnsCacheListener iDnsCacheListener = null;

    /**
     * Double-checked locking creates the instance at most once. The constructor does no work, so
     * the static init must still be called before lookups return anything.
     */
    public static DNSCache getInstance() {
        if (instance == null) {
            synchronized (DNSCache.class) {
                if (instance == null) {
                    instance = new DNSCache();
                }
            }
        }
        return instance;
    }

    /**
     * Being synchronized, together with the inInit and hasInit flags, makes only the first call
     * start the init thread; any later call is a no-op. If the thread ends with an exception,
     * inInit stays true and hasInit stays false, so no further attempt is started.
     */
    private synchronized void initDnsCacheData() {
        if (!hasInit && !inInit) {
            inInit = true;
            if (iDnsCacheListener != null) {
                iDnsCacheListener.onInitStart();
            }
            // onInitStart runs on the caller's thread, while onInitFinished runs on this
            // background thread once every manager exists.
            new Thread("dnscache init") {
                @Override
                public void run() {
                    // Runs first so that the gateway domains and fixed IP are already chosen
                    // before configuration loading builds any request urls from them.
                    initDomain();
                    // Separate preference files keep the main process and other processes from
                    // writing to the same stored configuration.
                    if (isMainProcess) {
                        sharedPreferences = DNSCache.sContext.getSharedPreferences("HttpDNSConstantsJson_main", Context.MODE_PRIVATE);
                    } else {
                        sharedPreferences = DNSCache.sContext.getSharedPreferences("HttpDNSConstantsJson_player", Context.MODE_PRIVATE);
                    }
                    Tools.getLocalIpType();// 判断本地网络环境
                    idcGroupManager = new IDCGroupManager();
                    darkRoomManager = new DarkRoomManager();
                    // One worker thread with a queue of 10. DiscardPolicy drops further refresh
                    // tasks without an exception. A dropped task keeps its mRunningTasks entry
                    // until checkUpdates resubmits it after 30 seconds.
                    poolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(10), new ThreadPoolExecutor.DiscardPolicy());
                    dnsCacheManager = DnsCacheManager.getInstance();
                    scoreManager = ScoreManager.getInstanse();
                    speedtestManager = new SpeedtestManager();

                    // 首先读取一次全局配置
                    dnsCacheConfig = new DNSCacheConfig();
                    // Configuration is read before dnsManager is created, using the listener that
                    // init assigned just before this thread started.
                    dnsCacheConfig.initCfg(sContext, iDnsCacheListener);

                    dnsManager = new DnsManager();

                    // These three options were written on the singleton by init before
                    // initDnsCacheData ran. A later init call can change the fields, but this
                    // handler keeps the values it was built with.
                    unknownHostExceptionHandler = new UnknownHostExceptionHandler(unknownHostUpload, checkIntervalSec, betaVersion);

                    // Set last, after every manager is assigned. Because the field is volatile,
                    // any thread that reads true also sees the finished managers.
                    hasInit = true;

                    if (iDnsCacheListener != null) {
                        iDnsCacheListener.onInitFinished();
                    }
                }
            }.start();
        }

    }

    /**
     * Randomly orders the two gateway domains and picks one of two fixed IPs, so different clients
     * try different servers first. dns_cache_url follows whichever domain ended up first.
     */
    private void initDomain() {
        boolean flag = new Random().nextBoolean();
        if (flag) {
            dns_cache_domain_1 = "gslb-a.example";
            dns_cache_domain_2 = "gslb-b.example";
        } else {
            dns_cache_domain_1 = "gslb-b.example";
            dns_cache_domain_2 = "gslb-a.example";
        }
        if(new Random().nextBoolean()) {
            dns_cache_ip_1 = "203.0.113.10";
        } else {
            dns_cache_ip_1 = "203.0.113.20";
        }

        dns_cache_url = dns_cache_domain_1;

    }

    /**
     * Returns null until the init thread has chosen the preferences file.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Wraps a refresh runnable together with its creation time, which checkUpdates uses to decide
     * whether a still-registered task should be submitted again.
     */
    public static class UpdateTask {
        public Runnable runnable;
        public long beginTime;

        public UpdateTask(Runnable runnable) {
            this.runnable = runnable;
            // Set only here and not when start is called again. Once 30 seconds have passed, every
            // checkUpdates call for the same domain resubmits the runnable.
            this.beginTime = System.currentTimeMillis();
        }

        /**
         * Any Throwable from execute, such as a rejection or a null pool, is printed and
         * swallowed. Queue overflow does not reach this catch because DiscardPolicy drops the task
         * quietly.
         */
        public void start(ThreadPoolExecutor poolExecutor) {
            try {
                poolExecutor.execute(runnable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public long getBeginTime() {
            return beginTime;
        }
    }

    // 为true时不对响应的关键信息进行校验
    private boolean mDonotCheckResponse = false;

    /**
     * 是否不在请求的response里面检查关键信息
     *
     * @return
     */
    public boolean isDonotCheckResponse() {
        return mDonotCheckResponse;
    }

    /**
     * 设置是否不在请求的response里面检查关键信息。
     *
     * @param result True:不检查 False:检查
     */
    public void setDonotCheckResponse(boolean result) {
        mDonotCheckResponse = result;
    }

    // 是否满足调用httpdns的条件
    private boolean gatewaySwitch = true;
    // 是否满足调用httpdns的条件
    private boolean freeFlowSwitch = true;

    /**
     * Defaults to false, so isUseDnsCache stays false until setInitParamsSwitch(true) is called,
     * even after init has finished.
     */
    private boolean initParamsSwitch = false;

    //nslookup 是否上报，默认不上报
    private boolean unknownHostUpload = false;

    /**
     * Passed only to the UnknownHostExceptionHandler that the init thread builds.
     */
    private boolean betaVersion = false;

    //检查间隔
    private int checkIntervalSec = 5;

    public boolean getGatewaySwitch() {
        return gatewaySwitch;
    }

    public boolean getFreeFlowSwitch() {
        return freeFlowSwitch;
    }

    public boolean getInitParamsSwitch() {
        return initParamsSwitch;
    }

    public void setGatewaySwitch(boolean gateway) {
        gatewaySwitch = gateway;
    }

    public void setFreeFlowSwitch(boolean freeflow) {
        freeFlowSwitch = freeflow;
    }

    public void setInitParamsSwitch(boolean initParamsSwitch) {
        this.initParamsSwitch = initParamsSwitch;
    }

    /**
     * All three switches must be true. With the defaults (gateway true, free flow true, init
     * params false) the cache is off until the init-params switch is turned on.
     */
    public boolean isUseDnsCache() {
        return gatewaySwitch && freeFlowSwitch && initParamsSwitch;
    }

    /**
     * 获取用于localIp测试的list
     *
     * @return
     */
    public List<String> getHttpsCheckIpUrlList() {
        // The two https gateway urls come in random order, and the plain-http url on the fixed IP
        // always comes last as the final fallback.
        List<String> list = new ArrayList<String>();
        boolean flag = new Random().nextBoolean();
        if (flag) {
            list.add("https://" + dns_cache_domain_1 + "/linkeye-cloud/checkIP");
            list.add("https://" + dns_cache_domain_2 + "/linkeye-cloud/checkIP");
            list.add("http://" + dns_cache_ip_1 + "/linkeye-cloud/checkIP");
        } else {
            list.add("https://" + dns_cache_domain_2 + "/linkeye-cloud/checkIP");
            list.add("https://" + dns_cache_domain_1 + "/linkeye-cloud/checkIP");
            list.add("http://" + dns_cache_ip_1 + "/linkeye-cloud/checkIP");
        }
        return list;
    }

    /**
     * Defaults that stay in use until initDomain reassigns them on the init thread.
     */
    private String dns_cache_domain_1 = "gslb-a.example";
    private String dns_cache_domain_2 = "gslb-b.example";
    private String dns_cache_ip_1 = "203.0.113.10";
    private String dns_cache_ip_2 = "203.0.113.20";
    /**
     * Field initializers run in textual order, so this copies dns_cache_domain_1's default.
     * initDomain and setDnsCacheDomain overwrite it later.
     */
    private String dns_cache_url = dns_cache_domain_1;
    /**
     * 构造方法
     */
    private DNSCache() {
    }

    /**
     * 是否在初始化ing
     **/
    private volatile boolean inInit = false;
    /**
     * 是否初始化完成
     **/
    private volatile boolean hasInit = false;

    /**
     * 初始化DNSCache
     *
     * @param context
     * @param cookieCallBack 外部自定义的cookie获取callback
     */
    public static void init(Context context, String appName, String appId, ICommonCookieCallBack cookieCallBack) {
        // Shortcut with no global listener, no unknown-host upload, a 5-second check interval and
        // beta off.
        init(context, appName, appId, false, false, 5, false, cookieCallBack);
    }

    /**
     * A fresh GlobalDnsListener is created only when requested. Passing an empty device string
     * leaves the static device field unchanged.
     */
    public static void init(Context context, String appName, String appId, boolean isNeedGlobalListener, boolean unknownHostUpload, int checkIntervalSec, boolean betaVersion, ICommonCookieCallBack cookieCallBack) {
        DNSCache.init(context, appName, appId, "", isNeedGlobalListener ? new GlobalDnsListener() : null, unknownHostUpload, checkIntervalSec, betaVersion, cookieCallBack);
    }

    /**
     * 初始化DNSCache
     *
     * @param context  不能为空，否则throw RuntimeException
     * @param appName  客户端名称，不能为空，否则throw RuntimeException
     * @param appId    客户端appid，不能为空，否则throw RuntimeException
     * @param device   设备字段，为空时不修改
     * @param listener 全局监听器
     * @param cookieCallBack 外部自定义的cookie获取callback
     */
    public static void init(Context context, String appName, String appId, String device, IDnsCacheListener listener,
                            boolean unknownHostUpload, int checkIntervalSec, boolean betaVersion, ICommonCookieCallBack cookieCallBack) {

        // The context check throws before any state is touched.
        if (context == null) {
            throw new RuntimeException("dnscache init params context can not be null!!!");
        }
        if (TextUtils.isEmpty(appName)) {
            throw new RuntimeException("dnscache init params app name can not be null");
        }
        // mAppName is stored before appId is checked, so a call that then fails on an empty appId
        // has still replaced the app name.
        mAppName = appName;
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("dnscache init params app id can not be null");
        } else {
            mAppId = appId;
        }
        // These fields are set before initDnsCacheData so the init thread reads them. On a
        // repeated init they are overwritten, but the init thread does not run again.
        DNSCache.getInstance().unknownHostUpload = unknownHostUpload;
        DNSCache.getInstance().checkIntervalSec = checkIntervalSec;
        DNSCache.getInstance().betaVersion = betaVersion;
        DNSCache.getInstance().iDnsCacheListener = listener;
        // isMainProcess can only change from true to false here and is never set back to true.
        if (!ProcessUtil.isMainProcess(context)) {
            isMainProcess = false;
        }
        // Stores the application context rather than the caller's, so the static reference lives
        // as long as the process. It is set before initDnsCacheData because the init thread reads
        // sContext for preferences and configuration.
        sContext = context.getApplicationContext();
        DNSCache.getInstance().initDnsCacheData();
        NetworkStateReceiver.register();
        // Only a non-empty device replaces the stored value. While the field is null, every config
        // url builder falls back to "android".
        if (!TextUtils.isEmpty(device)) {
            DNSCache.device = device;
        }
        DNSCache.iCommonCookieCallBack = cookieCallBack;
    }

    /**
     * Exact, case-sensitive membership test of the host in DNSCacheConfig.domainSupportList. Hosts
     * that are not listed get no alternatives from getDomainServerIp.
     */
    private boolean isSupport(String hostName) {
        if (DNSCacheConfig.domainSupportList.contains(hostName)) {
            return true;
        }
        return false;
    }

    // 本地可用的ip类型
    private int localIpType = 1;

    public int getLocalIpType() {
        return localIpType;
    }

    public void setLocalIpType(int type) {
        localIpType = type;
    }

    /*** ------------------------------- 定时任务 begin-------------------------------------- ***/
    private Timer timer = null;
    /**
     * Each timer tick starts a speed test only when speed tests are enabled and enough time has
     * passed since the last one. The interval is compared in milliseconds with 3 subtracted as
     * slack, so a tick that arrives slightly early still qualifies.
     */
    private TimerTask task = new TimerTask() {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            if (DnsConfig.enableSpeedTest && currentTime - lastSpeedTime > (SpeedtestManager.time_interval - 3)) {
                lastSpeedTime = currentTime;
                RealTimeThreadPool.getInstance().execute(new SpeedTestTask());
            }
        }
    };
    /**
     * Starts at 0, so the first tick always passes the elapsed-time check.
     */
    private long lastSpeedTime;

    /**
     * Every call creates a new Timer but reuses the same TimerTask. Because a TimerTask can be
     * scheduled only once, this must be called at most once.
     */
    public void startTimer() {
        timer = new Timer();
        Logger2.i("startTimer", "" + DnsConfig.timer_interval);
        // Zero delay, so the first tick runs immediately and then repeats every timer_interval.
        timer.schedule(task, 0, DnsConfig.timer_interval);
    }

    /**
     * Clearing the memory cache on a network change makes the next lookups fetch addresses for the
     * new network. The local IP type is checked again at the same time. Nothing happens before the
     * cache manager exists.
     */
    public void onNetworkStatusChanged() {
        if (dnsCacheManager != null) {
            dnsCacheManager.clearMemoryCache();
            Tools.getLocalIpType();
        }
    }

    /**
     * Inner class that uses the outer instance's cache, speed-test and score managers. It runs on
     * RealTimeThreadPool, started by the timer or after a refresh.
     */
    public class SpeedTestTask implements Runnable {

        @Override
        public void run() {
            Thread.currentThread().setName("DNSCache-SpeedTestTask");
            updateSpeedInfo(dnsCacheManager.getAllMemoryCache());
        }

        /**
         * For each cached domain, tests every IP that was not tested within timer_interval and
         * records the round-trip time and success or error counts on the IpModel. It then rescores
         * the domain and writes it back to the cache.
         */
        private void updateSpeedInfo(ArrayList<DomainModel> domainModelArr) {
            for (int i = 0; i < domainModelArr.size(); i++) {
                DomainModel domainModel = domainModelArr.get(i);
                if (domainModel != null) {
                    CopyOnWriteArrayList<IpModel> ipModels = domainModel.ipModelArr;
                    if (ipModels == null || ipModels.size() < 1) {
                        continue;
                    }
                    for (int ipIndex = 0; ipIndex < ipModels.size(); ipIndex++) {
                        IpModel ipModel = ipModels.get(ipIndex);
                        try {
                            // Per-IP throttle shared across runs. For example, with timer_interval
                            // 60000, an IP tested at time t is skipped until t+60000, even when it
                            // appears under several domains.
                            if (ipSpeedTestMap.containsKey(ipModel.ip)) {
                                Long lastTime = ipSpeedTestMap.get(ipModel.ip);
                                if (System.currentTimeMillis() - lastTime < DnsConfig.timer_interval) {
                                    continue;
                                }
                            }
                            ipSpeedTestMap.put(ipModel.ip, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any value above -1, including 0, counts as success and is stored as the
                        // round-trip time.
                        int updateValue = speedtestManager.speedTest(ipModel.ip, domainModel.domain);
                        boolean result = updateValue > -1;
                        if (result) {
                            ipModel.rtt = String.valueOf(updateValue);
                            // The counters are kept as strings and parsed on each update. A
                            // non-numeric value throws NumberFormatException outside the try
                            // block, which ends this task.
                            ipModel.success_num = String.valueOf(Integer.valueOf(ipModel.success_num) + 1);
                            ipModel.finally_success_time = String.valueOf(System.currentTimeMillis());
                        } else {
                            // A failure stores the fixed value 9999 in place of a measured
                            // round-trip time.
                            ipModel.rtt = String.valueOf(9999);
                            ipModel.err_num = String.valueOf(Integer.valueOf(ipModel.err_num) + 1);
                            ipModel.finally_fail_time = String.valueOf(System.currentTimeMillis());
                        }
                    }

                    /**
                     * 需要重新计算score
                     */
                    scoreManager.serverIpScore(domainModel);
                    /**
                     * 更新数据
                     */
                    dnsCacheManager.setSpeedInfo(domainModel);
                }
            }
        }
    }

    /*** ------------------------------- 定时任务 end-------------------------------------- ***/

    private Map<String, Long> ipSpeedTestMap = new ConcurrentHashMap<>();

    /**
     * 把ip加入暗室
     *
     * @param ip
     * @param when
     */
    public synchronized void addToDarkRoom(String ip, long when, String host) {
        // Ignored before init. Every IP is put into the dark room. An IPv6 IP is also removed from
        // the host's cached entry, and the host's IPv6 detail is marked as not to be used.
        if (!hasInit) {
            return;
        }
        if (darkRoomManager != null) {
            darkRoomManager.addToDarkRoom(ip, when);
        }
        if (Tools.isIPv6(ip)) {
            if (dnsCacheManager != null) {
                dnsCacheManager.clearIpv6Value(host, ip);
            }
            if (idcGroupManager != null) {
                idcGroupManager.notUseDomainDetailIpv6(host);
            }
        }

    }

    /**
     * Null until the init thread has created it.
     */
    public DarkRoomManager getDarkRoomManager() {
        return darkRoomManager;
    }

    /**
     * Null until the init thread has created it.
     */
    public IDCGroupManager getIdcGroupManager() {
        return idcGroupManager;
    }

    /**
     * @param domain       根据域名更新请求数据
     * @param domainCallBack
     */
    private void checkUpdates(final String domain, final boolean needSpeedTest, final IDomainCallBack domainCallBack, final String hostName, final IDnsCacheListener iDnsCacheListener) {
        // De-duplicates refreshes per domain. For example, two lookups of the same expired domain
        // within 30 seconds start one request. After 30 seconds, if the entry is still present,
        // the same runnable is submitted again.
        UpdateTask updateTask = mRunningTasks.get(domain);
        if (updateTask == null) {
            // Http请求获取dns
            UpdateTask task = new UpdateTask(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("Get Http Dns Data");
                    getHttpDnsData(domain, domainCallBack, hostName, iDnsCacheListener);
                    // The entry is removed only after the fetch completes, so later expiries can
                    // start a new refresh. getHttpDnsData catches its own exceptions, so this line
                    // is reached.
                    mRunningTasks.remove(domain);
                    // A speed test follows the refresh only when the host is not on the
                    // ignore-speed list and speed tests are enabled globally.
                    if (needSpeedTest && DnsConfig.enableSpeedTest) {
                        RealTimeThreadPool.getInstance().execute(new SpeedTestTask());
                    }
                }
            });
            // Registered before start, so lookups arriving while the task is queued find it and do
            // not queue another.
            mRunningTasks.put(domain, task);
            task.start(poolExecutor);
        } else {
            long beginTime = updateTask.getBeginTime();
            if (System.currentTimeMillis() - beginTime > 30 * 1000) {
                updateTask.start(poolExecutor);
            }
        }
    }

    /**
     * @param domain 从网络拉取
     */
    private void getHttpDnsData(String domain, IDomainCallBack callBack, String hostName, IDnsCacheListener iDnsCacheListener) {
        // Error codes: -21 when the request returns no pack, and -20 with the exception message on
        // failure. The callback gets the inserted model on success and null on exception, but is
        // not called at all when the pack is null.
        try {
            if (iDnsCacheListener != null) {
                iDnsCacheListener.checkUpdateStart(domain, hostName);
            }
            // 请求Http
            HttpDnsPack httpDnsPack = dnsManager.requestDns(domain, hostName);
            if (httpDnsPack == null) {
                if (iDnsCacheListener != null) {
                    iDnsCacheListener.checkUpdateError(domain, hostName, -21, "ip result is null");
                }
                return;
            }
            // 更新缓存
            DomainModel result = dnsCacheManager.insertDnsCache(httpDnsPack);
            if (callBack != null) {
                callBack.onCallBack(result);
            }
            if (iDnsCacheListener != null) {
                iDnsCacheListener.checkUpdateSuccess(domain, hostName, result);
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onCallBack(null);
            }
            if (iDnsCacheListener != null) {
                iDnsCacheListener.checkUpdateError(domain, hostName, -20, e.getMessage());
            }
        }
    }

    /**
     * 获取url对应的地址与host列表
     *
     * @param url 域名url
     * @return 每项为{地址, host}，最后一项首元素为原url；无数据或未启用时返回null
     */

    public String[][] getDomainServerIpString(String url) {
        // Flattens getDomainServerIp's result through a joined string. For example, two infos
        // become "u1__#__h1__&__u2__#__h2__&__". Splitting drops the trailing empty piece, which
        // gives 2 rows plus one extra row, 3 in all. Returns null before init, when the cache is
        // off, or when there are no infos.
        if (!hasInit) {
            return null;
        }
        String[][] ipsAndHostStrArr = null;
        StringBuilder domainInfosString = new StringBuilder();
        Tools.getHostName(url);

        if (!isUseDnsCache()) {
            return null;
        }

        DomainInfoWrapper domainInfoWrapper = DNSCache.getInstance().getDomainServerIp(url);
        if (domainInfoWrapper != null && domainInfoWrapper.domainInfos != null && domainInfoWrapper.domainInfos.size() > 0) {
            for (DomainInfo domainInfo : domainInfoWrapper.domainInfos) {
                if (domainInfo != null) {
                    domainInfosString.append(domainInfo.url);
                    domainInfosString.append(IP_HOST_SEPARATOR);
                    // StringBuilder writes a null newHost as the text "null", which then shows up
                    // as the host in the split row.
                    domainInfosString.append(domainInfo.newHost);
                    domainInfosString.append(URL_SEPARATOR);
                }
            }
        }
        String allDomainInfoString = domainInfosString.toString();
        if (!TextUtils.isEmpty(allDomainInfoString)) {
            String[] ipsAndHostStr = null;
            if (!TextUtils.isEmpty(allDomainInfoString)) {
                ipsAndHostStr = allDomainInfoString.split(URL_SEPARATOR);
                ipsAndHostStrArr = new String[ipsAndHostStr.length + 1][2];

                for (int i = 0; i < ipsAndHostStr.length; i++) {
                    if (!TextUtils.isEmpty(ipsAndHostStr[i])) {
                        // Each row is replaced by the split pair, so its length follows the split
                        // rather than the preallocated 2.
                        ipsAndHostStrArr[i] = ipsAndHostStr[i].split(IP_HOST_SEPARATOR);
                        Logger2.log("getStaticDomainServerIp ipsAndHostStrArr:" + Arrays.toString(ipsAndHostStrArr[i]));
                    }
                }

                // The extra last row carries the original url in slot 0, and its slot 1 stays
                // null.
                ipsAndHostStrArr[ipsAndHostStr.length][0] = url;
            }
        }

        return ipsAndHostStrArr;
    }

    public DomainInfoWrapper getDomainServerIp(String url) {
        return getDomainServerIp(url, null);
    }

    /**
     * Every early exit returns an empty wrapper, never null. The callback receives null on those
     * exits except the not-initialized one. When a refresh is queued, the callback is also passed
     * to checkUpdates and fires with the refreshed model later.
     */
    public DomainInfoWrapper getDomainServerIp(String url, IDomainCallBack domainCallBack) {
        DomainInfoWrapper result = new DomainInfoWrapper();
        if (!hasInit) {
            return result;
        }
        if (!isUseDnsCache()) {
            if (domainCallBack != null) {
                domainCallBack.onCallBack(null);
            }
            return result;
        }

        if (sContext == null) {
            if (domainCallBack != null) {
                domainCallBack.onCallBack(null);
            }
            return result;
        }
        String hostName = Tools.getHostName(url);
        if (!isSupport(hostName)) {
            if (domainCallBack != null) {
                domainCallBack.onCallBack(null);
            }
            return result;
        }

        if (iDnsCacheListener != null) {
            iDnsCacheListener.onGetDnsIpStart(url);
        }
        /**
         * 获取域名机房列表
         */
        DomainDetail domainDetail = idcGroupManager.getDomainDetail(hostName);
        if (domainDetail == null || domainDetail.IDC_GROUP.size() == 0) {
            if (iDnsCacheListener != null) {
                iDnsCacheListener.onGetDnsIpMiss(url, -14, "no idc group");
            }
            if (domainCallBack != null) {
                domainCallBack.onCallBack(null);
            }
            return result;
        }
        // Counts entries added across all groups. It is capped by retry_count_per_request for IPs,
        // for the group domain and, outside the CDN case, for backup domains.
        int domainMaxCount = 0;
        // 是否当前可能是视频、音频cdn
        boolean currentServerMaybeCdn = (!TextUtils.isEmpty(url) && (url.contains(PCDN) || url.contains(XMCDN)));
        boolean currentServerHasP2P = (!TextUtils.isEmpty(url) && url.contains(PCDN));
        /**
         * 对返回数据清洗
         */
        List<IdcGroup> idcGroupList = new ArrayList<>(domainDetail.IDC_GROUP);
        idcGroupList = idcGroupManager.processIdc(hostName, idcGroupList);
        for (IdcGroup idcGroup : idcGroupList) {
            String domain = idcGroup.domain;
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            // On a miss a refresh is queued asynchronously. This call returns no IPs for the
            // group, but its backup and group domains can still be added.
            DomainModel domainModel = dnsCacheManager.queryDomainIp(domain);
            if (domainModel == null) {
                checkUpdates(domain, !((DnsCacheManager) dnsCacheManager).isHostInIgnoreSpeedHostList(hostName), domainCallBack, hostName, iDnsCacheListener);
            }
            // An expired entry still supplies its IPs for this call while a refresh is queued. No
            // refresh is queued if the cache reports one of the domain's IPs in the dark room.
            if (domainModel != null && domainModel.hasExpire && !dnsCacheManager.hasIpInDarkRoom(domain)) {
                checkUpdates(domain, !((DnsCacheManager) dnsCacheManager).isHostInIgnoreSpeedHostList(hostName), domainCallBack, hostName, iDnsCacheListener);
            }
            if (domainModel != null && domainModel.ipModelArr != null && domainModel.ipModelArr.size() > 0) {
                // Snapshot so that concurrent cache updates do not change the list being iterated.
                List<IpModel> ipModelsArr = new CopyOnWriteArrayList<>(domainModel.ipModelArr);
                List<String> ipResult = new ArrayList<>();
                if (ipModelsArr.size() > 0) {
                    try {
                        for (IpModel ipModel : ipModelsArr) {
                            // The cap is checked before each add. For CDN urls the loop stops
                            // after the first usable IP.
                            if (domainMaxCount >= DnsConfig.retry_count_per_request) {
                                break;
                            }
                            if (ipModel == null || TextUtils.isEmpty(ipModel.ip) || darkRoomManager.isInDarkRoom(ipModel.ip)) {
                                continue;
                            }
                            ipResult.add(ipModel.ip);
                            domainMaxCount++;
                            if (currentServerMaybeCdn) {
                                break; // 视频、音频只取一个
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (ipResult.size() > 0) {
                        // For https urls only infos whose httpDnsHost passes ifRealOurIp are kept.
                        // Both branches then keep at most ip_retry_num infos, in order. For
                        // example, with ip_retry_num 2 and three infos, the first two are added.
                        List<DomainInfo> domainInfos = DomainInfo.createDomainInfoList(ipResult, url, hostName, domain);
                        List<DomainInfo> domainInfosLocal = new ArrayList<>();
                        if (url.startsWith("https")) {
                            // 仅https才验证
                            for (DomainInfo domainInfo : domainInfos) {
                                if (domainInfo != null && !TextUtils.isEmpty(domainInfo.httpDnsHost)) {
                                    if (CheckIpUtil.getInstance().ifRealOurIp(domainInfo.httpDnsHost)) {
                                        domainInfosLocal.add(domainInfo);
                                    }
                                }
                            }
                            if (domainInfosLocal.size() > 0) {
                                if (domainInfosLocal.size() > DnsConfig.ip_retry_num) {
                                    List<DomainInfo> domainInfosLocal2 = new ArrayList<>();
                                    for (int i = 0; i < DnsConfig.ip_retry_num; i++) {
                                        domainInfosLocal2.add(domainInfosLocal.get(i));
                                    }
                                    result.domainInfos.addAll(domainInfosLocal2);
                                } else {
                                    result.domainInfos.addAll(domainInfosLocal);
                                }
                            }
                        } else {
                            if (domainInfos.size() > DnsConfig.ip_retry_num) {
                                List<DomainInfo> domainInfosLocal2 = new ArrayList<>();
                                for (int i = 0; i < DnsConfig.ip_retry_num; i++) {
                                    domainInfosLocal2.add(domainInfos.get(i));
                                }
                                result.domainInfos.addAll(domainInfosLocal2);
                            } else {
                                result.domainInfos.addAll(domainInfos);
                            }
                        }
                    }
                }
            }

            // 备用域名放在ip后
            if (!TextUtils.isEmpty(idcGroup.backupDomain)) {
                List<String> backList = Tools.toList(idcGroup.backupDomain);
                for (String str : backList) {
                    if (!darkRoomManager.isInDarkRoom(str)) {
                        if (currentServerMaybeCdn || domainMaxCount < DnsConfig.retry_count_per_request) {
                            result.domainInfos.add(DomainInfo.createDomainInfo(str, url, hostName));
                            domainMaxCount++;
                        } else {
                            break;
                        }
                    }
                }
            }
            // The group's own domain is skipped when it is in the dark room. Reaching the cap here
            // breaks the outer loop, so later groups are not examined at all.
            if (!currentServerHasP2P) {   // pcdn 不添加机房域名
                if (!darkRoomManager.isInDarkRoom(idcGroup.domain)) {
                    if (domainMaxCount >= DnsConfig.retry_count_per_request) {
                        break;
                    }
                    result.domainInfos.add(DomainInfo.createDomainInfo(idcGroup.domain, url, hostName));
                    domainMaxCount++;
                }
            }
        }

        // Moves IPv6 targets to the front before listeners and the caller see the list.
        changeIpv6ToFirst(result);

        // An empty result is reported as a miss with code -15 even when groups existed.
        if (iDnsCacheListener != null) {
            if (result.domainInfos == null || result.domainInfos.isEmpty()) {
                iDnsCacheListener.onGetDnsIpMiss(url, -15, "no idc group");
            } else {
                iDnsCacheListener.onGetDnsIpFinished(url, result);
            }
        }

        return result;

    }

    /**
     * Stable partition: IPv6 infos are inserted in order at the front and the rest are appended,
     * with nulls dropped. For example, [v4a, v6a, v4b, v6b] becomes [v6a, v6b, v4a, v4b].
     */
    private void changeIpv6ToFirst(DomainInfoWrapper result) {
        if (result == null) {
            return;
        }
        List<DomainInfo> domainInfos = new ArrayList<>();
        int ipv6Index = 0;
        for (DomainInfo domainInfo : result.domainInfos) {
            if (domainInfo == null) {
                continue;
            }
            if (Tools.isIPv6(domainInfo.httpDnsHost)) {
                domainInfos.add(ipv6Index++, domainInfo);
            } else {
                domainInfos.add(domainInfo);
            }
        }
        result.domainInfos = domainInfos;
    }

    public List<String> getCheckIpUrl() {
        List<String> checkIpUrlList = new ArrayList<String>();
        // The online and default branches build two plain-http urls from the gateway domains as
        // ordered by initDomain.
        if (ENVIRONMENT_ON_LINE == environmentId) {
            checkIpUrlList.add("http://" + dns_cache_domain_1 + "/linkeye-cloud" + "/checkIP");
            checkIpUrlList.add("http://" + dns_cache_domain_2 + "/linkeye-cloud" + "/checkIP");
        } else if (ENVIRONMENT_TEST == environmentId) {
            checkIpUrlList.add(CHECK_IP_URL_TEST);
        } else if (ENVIRONMENT_UAT == environmentId) {
            checkIpUrlList.add(CHECK_IP_URL_UAT);
        } else {
            checkIpUrlList.add("http://" + dns_cache_domain_1 + "/linkeye-cloud" + "/checkIP");
            checkIpUrlList.add("http://" + dns_cache_domain_2 + "/linkeye-cloud" + "/checkIP");
        }
        return checkIpUrlList;
    }

    /**
     * initTestUrl replaces this reference with the caller's list, so later changes the caller
     * makes to that list are visible through getTestUrlList.
     */
    private List<String> testUrlList = new ArrayList<String>();

    public List<String> getTestUrlList() {
        return testUrlList;
    }

    public void initTestUrl(List<String> testUrlList) {
        this.testUrlList = testUrlList;
    }

    /**
     *  线上环境使用 https 域名获取配置，最后使用固定ip+http
     */
    public List<String> getInitConfigUrlHttps(String versionName, String appKey) {
        // Online: two https gateway urls, then plain http on the fixed IP as the last resort.
        // Other environments use plain http only. App name, app id, device and version are
        // concatenated as given, and "e" is appended to the version. A null device becomes
        // "android".
        List<String> initConfigUrlList = new ArrayList<String>();
        if (ENVIRONMENT_ON_LINE == environmentId) {
            initConfigUrlList.add("https://" + dns_cache_domain_1 + "/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device == null ? "android" : device)
                    + "&version=" + versionName + "e");

            initConfigUrlList.add("https://" + dns_cache_domain_2 + "/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device == null ? "android" : device)
                    + "&version=" + versionName + "e");
            //第三种使用 固定ip+http 的方式
            initConfigUrlList.add("http://" + dns_cache_ip_1 + "/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");

        } else if (ENVIRONMENT_TEST == environmentId) {
            initConfigUrlList.add("http://checkip.test.example/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        } else if (ENVIRONMENT_UAT == environmentId) {
            initConfigUrlList.add("http://checkip.uat.example/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        } else {
            // The default branch lists fixed gateway hosts in a fixed order rather than the order
            // chosen by initDomain.
            initConfigUrlList.add("http://gslb-b.example/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device == null ? "android" : device)
                    + "&version=" + versionName + "e");

            initConfigUrlList.add("http://gslb-a.example/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        }

        return initConfigUrlList;
    }

    public List<String> getInitConfigUrl(String versionName, String appKey) {
        // Same as getInitConfigUrlHttps but uses http only, and the online list has no fixed-IP
        // fallback.
        List<String> initConfigUrlList = new ArrayList<String>();
        if (ENVIRONMENT_ON_LINE == environmentId) {
            initConfigUrlList.add("http://" + dns_cache_domain_1 + "/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device == null ? "android" : device)
                    + "&version=" + versionName + "e");

            initConfigUrlList.add("http://" + dns_cache_domain_2 + "/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");

        } else if (ENVIRONMENT_TEST == environmentId) {
            initConfigUrlList.add("http://checkip.test.example/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        } else if (ENVIRONMENT_UAT == environmentId) {
            initConfigUrlList.add("http://checkip.uat.example/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        } else {
            initConfigUrlList.add("http://gslb-b.example/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device == null ? "android" : device)
                    + "&version=" + versionName + "e");

            initConfigUrlList.add("http://gslb-a.example/linkeye-cloud/httpdns/v3/init/" + appKey
                    + "?app=" + mAppName + "&appId=" + mAppId + "&device=" + (device != null ? device : "android")
                    + "&version=" + versionName + "e");
        }

        return initConfigUrlList;
    }

    public String getPostErrorInfoUrl() {
        // Starts from the release url, so any environment id other than test or UAT posts there.
        String postErrorInfoUrl = POST_ERROR_INFO_URL_RELEASE;
        if (ENVIRONMENT_ON_LINE == environmentId) {
            postErrorInfoUrl = POST_ERROR_INFO_URL_RELEASE;
        } else if (ENVIRONMENT_TEST == environmentId) {
            postErrorInfoUrl = POST_ERROR_INFO_URL_TEST;
        } else if (ENVIRONMENT_UAT == environmentId) {
            postErrorInfoUrl = POST_ERROR_INFO_URL_UAT;
        }
        return postErrorInfoUrl;
    }

    // 设备，为空时使用 android
    private static String device;

    /**
     * No-op before init. Otherwise it hands the host and stored context to the unknown-host
     * handler.
     */
    public void queryIpFrom114(final String hostName) {
        if (!hasInit) {
            return;
        }
        if (unknownHostExceptionHandler != null) {
            unknownHostExceptionHandler.queryIpUse114(hostName, sContext);
        }
    }

    /**
     * 设置ip为坏ip 加入到暗室
     */
    public void setBadIp(final String ip, String key, String hostName) {
        // Returns silently before init, for an empty ip, or when no host can be taken from
        // hostName. The current time is recorded as when the ip entered the dark room.
        if (!hasInit) {
            return;
        }
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        String host = Tools.getHostName(hostName);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        long time = System.currentTimeMillis();
        addToDarkRoom(ip, time, host);
    }

    /**
     * 根据idc字符串调整机房
     */
    public void setIdcString(String idcString) {
        // No-op before init. Otherwise the data-centre manager adjusts its groups from the given
        // string.
        if (!hasInit) {
            return;
        }
        if (idcGroupManager != null) {
            idcGroupManager.adjustIdc(idcString);
        }
    }

    /**
     * 是否到达无idc字符串的间隔时间
     *
     * @param interval
     */
    public boolean ifReachNoIdcStringIntervalTime(long interval) {
        // Returns false before init or while the config object is missing. Otherwise it passes the
        // current listener, not the one given at init.
        if (!hasInit) {
            return false;
        }
        if (dnsCacheConfig != null) {
            return dnsCacheConfig.setNoIdcStringTime(interval, iDnsCacheListener);
        } else {
            return false;
        }
    }

    /**
     * Checks isUseDnsCache but not hasInit. It adds one entry per group whose backupDomain string
     * is non-empty, uses that string whole, and applies no dark-room check or cap.
     */
    public List<DomainInfo> getBackUpDomainDomainInfoList(String url) {
        List<DomainInfo> domainInfos = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return domainInfos;
        }
        if (!isUseDnsCache()) {
            return domainInfos;
        }
        String hostName = Tools.getHostName(url);
        if (TextUtils.isEmpty(hostName)) {
            return domainInfos;
        }
        DomainDetail domainDetail = (DomainDetail) idcGroupManager.getDomainDetail(hostName);
        if (domainDetail == null || domainDetail.IDC_GROUP == null || domainDetail.IDC_GROUP.size() == 0) {
            return domainInfos;
        }

        for (IdcGroup idcGroup : domainDetail.IDC_GROUP) {
            if (!TextUtils.isEmpty(idcGroup.backupDomain)) {
                domainInfos.add(new DomainInfo(idcGroup.backupDomain, Tools.getIpUrl(url, hostName, idcGroup.backupDomain), hostName));
            }
        }

        return domainInfos;
    }

    /**
     * After init this returns DnsConfig's own map rather than a copy. Before init it returns a new
     * empty map.
     */
    public Map<String, String> getPcdnMap() {
        if (!hasInit) {
            return new HashMap<>();
        }
        return DnsConfig.pcdn_map;
    }

    /**
     * Returns 0 before init, without the manager, or when the manager reports a value below 1.
     */
    public int getLogCompressCount(String hostName) {
        int compressCount = 0;
        if (!hasInit) {
            return compressCount;
        }
        if (idcGroupManager != null) {
            compressCount = idcGroupManager.getLogCompressCount(hostName);
            if (compressCount < 1) {
                compressCount = 0;
            }
        }
        return compressCount;
    }

    public int getLogCompressTime() {
        if (!hasInit) {
            return 0;
        }
        // Values under one minute are reported as 0. For example, 30000 gives 0 and 120000 gives
        // 120000.
        int logCompressTime = DnsConfig.log_compress_timer;
        if (logCompressTime < 1000 * 60) {
            return 0;
        } else {
            return logCompressTime;
        }
    }

    /**
     * 获取域名存储的协议
     *
     * @param hostName
     * @return 0 或 1
     */
    public int getProtocolSwitchForHost(String hostName) {
        // Only a stored PROTOCOL of "1" yields 1. A missing detail, an empty value or any other
        // value yields 0.
        int result = 0;
        if (!hasInit) {
            return result;
        }
        if (idcGroupManager != null) {
            DomainDetail protocolDetail = idcGroupManager.getDomainDetail(hostName);
            if (protocolDetail != null && !TextUtils.isEmpty(protocolDetail.PROTOCOL)) {
                if (protocolDetail.PROTOCOL.equals("0")) {
                    result = 0;
                } else if (protocolDetail.PROTOCOL.equals("1")) {
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * Null before init or while the handler is missing.
     */
    public UnknownHostModel getUnknownHostModel(String hostName) {
        if (!hasInit) {
            return null;
        }
        if (unknownHostExceptionHandler != null) {
            return unknownHostExceptionHandler.getUnknownHostModel(hostName);
        }
        return null;
    }

    public void setDnsCacheDomain(String dns_cache_url) {
        // Only dns_cache_url changes. The url builders keep using the domain and IP fields set by
        // initDomain.
        this.dns_cache_url = dns_cache_url;
    }

    /**
     * Receives the model inserted by a refresh, or null when the lookup is not served or the
     * refresh throws.
     */
    public interface IDomainCallBack {
        void onCallBack(DomainModel httpdnsResultModel);
    }


    /**
     * Stored statically by init and available through DNSCache.iCommonCookieCallBack.
     */
    public interface ICommonCookieCallBack {
        String getCommonCookieInner();
    }

    public void setDnsCacheListener(IDnsCacheListener iDnsCacheListener) {
        // Replaces the listener used by later lookups and refreshes. The config object keeps the
        // listener it received when the init thread created it.
        this.iDnsCacheListener = iDnsCacheListener;
    }

    public IDnsCacheListener getDnsCacheListener() {
        return iDnsCacheListener;
    }
}
