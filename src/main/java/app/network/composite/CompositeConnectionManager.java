/*
 * Sends a request on the default path. When a weak-network switch is on and Wi-Fi and cellular are
 * both present without a VPN, it also races a copy of the request on the cellular network. post
 * and postAsync first call ensureInitialized and fall back to the original response when the
 * switch is off or no alternate network exists. Otherwise getResponseWithFallback gives the
 * original request timeoutMillis of head start before it starts executeOnNetwork. bindNetwork
 * keeps httpClient tied to the chosen network, and the two URL maps record per traceName whether a
 * fallback happened after recordSuccessTime.
 */
package app.network.composite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.request3.CancellableTingCall;
import app.storage3.MmkvUtil;
import app.util2.PreferenceStore;
import app.util5.Logger2;

import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmnetmonitor.nqe.compositeconnection.ConnectivityManagerDelegate;
import com.ximalaya.ting.android.xmnetmonitor.nqe.compositeconnection.MyExecutorCompletionService;
import com.ximalaya.ting.android.xmnetmonitor.nqe.net.NetworkLibrary;
import com.ximalaya.ting.kid.data.web.internal.http.AbstractCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

public class CompositeConnectionManager {

    private static final String TAG = "CompositeConnectionManager";
    /**
     * Set by init and read only inside ensureInitialized. If init has not run by then,
     * connectivityDelegate stays null and findAlternateNetwork always returns null, so every
     * request takes the original path.
     */
    public static Context appContext = null;

    /**
     * Both pools are created only when ensureInitialized finds weakNetOptOpen true. When it is
     * false, post and postAsync return before they reach either pool.
     */
    public ExecutorService compositeExecutor;//综合任务
    public ExecutorService asyncExecutor;//异步
    //是否初始化过
    public volatile boolean initialized = false;
    /**
     * Guards one-time initialization, and the boundNetwork and httpClient pair in bindNetwork.
     */
    public final Object stateLock = new Object();
    //弱网优化开启？
    public boolean weakNetOptOpen = false;
    public boolean abWeakNetOpen = false;
    // timeout毫秒
    public int timeoutMillis = 1000;
    /**
     * Null until the first bindNetwork call; each bind to a different network replaces it.
     */
    public OkHttpClient httpClient = null;
    public ConnectivityManagerDelegate connectivityDelegate;
    /**
     * Only labels log lines, so the start, race and end of one request can be matched.
     */
    public volatile long requestSeq = 0;
    /**
     * Keyed by traceName. urlTimestamps holds the time given to recordSuccessTime. urlResults
     * holds the abWeakNetOpen value from that name's last fallback. getWeakNetStatus combines the
     * two.
     */
    public final Map<String, Long> urlTimestamps = new ConcurrentHashMap<>();
    public final Map<String, Boolean> urlResults = new ConcurrentHashMap<>();

    /**
     * Compared by identity in bindNetwork so the client is not rebuilt for the same network.
     */
    public Network boundNetwork = null;

    public CompositeConnectionManager() {
    }

    /**
     * The JVM initializes Holder, and with it the instance, once, on the first getInstance call.
     */
    public static final class Holder {
        public static final CompositeConnectionManager instance = new CompositeConnectionManager();

        public static CompositeConnectionManager getInstance() {
            return instance;
        }
    }

    public static CompositeConnectionManager getInstance() {
        return Holder.getInstance();
    }

    public static void init(Context ctx) {
        appContext = ctx;
    }

    /**
     * Races two tasks on compositeExecutor. With timeoutMillis 1000: if the original finishes in
     * 300 ms, its pair is returned and no alternate task starts. If it needs 3 s, the alternate
     * starts at about 1 s, and whichever finishes first wins while the other is cancelled. If the
     * alternate finishes first with null, the method waits for the original with no time limit.
     * Interrupts and task failures come out as RuntimeException.
     */
    public final Pair<Call, Response> getResponseWithFallback(final long requestId, final String traceName, final Network fNetwork, final String url, final Map<String, Object> params, final ApiCallback callback, final ResponseHolder fResponseHolder) {
        //异步返回结果，提高效率
        final MyExecutorCompletionService<Pair<Call, Response>> completionService = new MyExecutorCompletionService<>(compositeExecutor);
        // Set by the alternate task once its result is known, so the original task can tell that
        // its own response will be thrown away.
        final AtomicBoolean comHasResponse = new AtomicBoolean(false);
        // In the async path executeOriginal holds this pool thread until the original callback
        // fires.
        final Future<Pair<Call, Response>> oriFuture = completionService.submit(new Callable<Pair<Call, Response>>() {
            @Override
            public Pair<Call, Response> call() throws Exception {
                long s = System.currentTimeMillis();
                Pair<Call, Response> oriResponse = executeOriginal(url, params, callback, fResponseHolder);
                boolean resClose = false;
                // If the alternate task has already finished with a response, this result will not
                // be used. Its response is closed to release the connection, and null is returned.
                if (completionService.getDoneTaskCount() >= 1 && comHasResponse.get()) {
                    closeResponse(oriResponse);
                    oriResponse = null;
                    resClose = true;
                }
                Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse ori_res resClose=" + resClose + "," + (System.currentTimeMillis() - s));
                return oriResponse;
            }
        });

        long start = System.currentTimeMillis();
        //有timeout，控制等待时长
        try {
            // A non-null future here can only be the original task, because nothing else has been
            // submitted yet.
            Future<Pair<Call, Response>> future = completionService.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (future != null) {
                // A failure inside the original task arrives as ExecutionException and is rethrown
                // below, so post returns null and postAsync calls onFailure.
                return future.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }

        Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse timeout and use mobile net " + (System.currentTimeMillis() - start));
        // Only names already registered by recordSuccessTime are marked. The value is
        // abWeakNetOpen, so false means the timeout passed but no alternate request was sent.
        if (urlTimestamps.containsKey(traceName)) {
            urlResults.put(traceName, abWeakNetOpen);
        }
        // When abWeakNetOpen is false, this task returns null at once, which sends the code below
        // into waiting for the original.
        final Future<Pair<Call, Response>> comFuture = completionService.submit(new Callable<Pair<Call, Response>>() {
            @Override
            public Pair<Call, Response> call() throws Exception {
                //加了弱网AB实验，可降级
                if (abWeakNetOpen) {
                    try {
                        long s = System.currentTimeMillis();
                        Pair<Call, Response> compositeRes = executeOnNetwork(requestId, traceName, fNetwork, url, params, callback, fResponseHolder);
                        boolean resClose = false;
                        if (completionService.getDoneTaskCount() >= 1) {
                            closeResponse(compositeRes);
                            compositeRes = null;
                            resClose = true;
                        }
                        // Only a non-null response counts as an answer, and only then can the
                        // original task close its own result.
                        comHasResponse.set(compositeRes != null);
                        Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse com_res resClose=" + resClose + ",compositeRes=" + compositeRes + "," + (System.currentTimeMillis() - s));
                        return compositeRes;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse com_res error");
                        return null;
                    }
                }
                return null;
            }
        });

        try {
            //获取结果
            Future<Pair<Call, Response>> result = completionService.take();
            boolean isCom = result.equals(comFuture);
            Pair<Call, Response> response = result.get();
            //如果是通过备用网络获取的，response不是null，说明成功
            if (isCom && response == null) {
                if (completionService.getDoneTaskCount() != 1) {
                    Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse error " + completionService.getDoneTaskCount() + " url=" + url);
                }
                //备用网络失败，等待原始请求的结果
                completionService.resetDoneTaskCount();
                // Blocks without a timeout until the original request finishes or fails.
                Pair<Call, Response> oriResponse = oriFuture.get();
                Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse return ori " + (System.currentTimeMillis() - start));
                return oriResponse;
            } else {
                // Cancelling interrupts the losing task. An async original is then waiting on the
                // latch in executeOriginal, and that interrupt cancels its OkHttp call.
                if (isCom) {
                    oriFuture.cancel(true);
                } else {
                    comFuture.cancel(true);
                }
                long time = System.currentTimeMillis() - start;
                boolean optOpen = ABTest.getBoolean("item_ab_weak_net_opt", false);
                Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse com=" + isCom + ",time=" + time);
            }
            return response;
        } catch (InterruptedException | ExecutionException e) {
            Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponse exception " + e + "," + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts a null pair or a pair with no response. A close failure is only printed, so it never
     * replaces the result being returned.
     */
    public final void closeResponse(Pair<Call, Response> oriResponse) {
        if (oriResponse != null && oriResponse.second != null) {
            try {
                oriResponse.second.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a pair only for a 2xx status: OkHttp's isSuccessful is true only for 200 to 299, so
     * a 304, for example, is closed and gives null. Exceptions are logged and rethrown to the
     * alternate task, which turns them into null.
     */
    public final Pair<Call, Response> executeOnNetwork(long requestId, String traceName, Network network, String url, Map<String, Object> params, ApiCallback callback, ResponseHolder responseHolder) throws IOException {
        // Must come first: it rebuilds httpClient with this network's socket factory, so the call
        // below goes out on that network.
        bindNetwork(network);
        Pair<Call, Response> compositeRes = null;
        final long requestStart = System.currentTimeMillis();
        Request request;
        Response response;
        Call call;
        try {
            // The async source is used when present; a holder made by the sync constructor has a
            // null asyncResponse and uses syncResponse.
            if (responseHolder.asyncResponse != null) {
                request = responseHolder.asyncResponse.makeRequest(url, params);
            } else {
                request = responseHolder.syncResponse.makeRequest(url, params);
            }
            call = httpClient.newCall(request);
            // Only postAsync passes a callback; post passes null, so synchronous requests skip
            // this on both paths.
            if (callback != null) {
                callback.setCallImpl(new CancellableTingCall(call));
            }
            response = call.execute();
            int code = response.code();
            Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponseInner request=" + request + ", responseCode=" + code);
            if (!response.isSuccessful() || code < 200 || code >= 400) {
                //不成功
                response.close();
            } else {
                //成功
                compositeRes = new Pair<>(call, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, requestId + " traceName=" + traceName + " getComResponseInner exception=" + e.getMessage());
            throw e;
        }

        return compositeRes;
    }

    /**
     * 返回OriResponse
     */
    public final Pair<Call, Response> executeOriginal(String url, Map<String, Object> params, ApiCallback callback, ResponseHolder responseHolder) throws IOException {
        // Sync path: pairs the response already held by syncResponse with a new RealCall for the
        // same request on the original client; that call is built but not executed here. Async
        // path: starts the original request through oriProcess and blocks until it reports back.
        Pair<Call, Response> oriRes = null;
        if (responseHolder.syncResponse != null) {
            Response oriResponse1 = responseHolder.syncResponse.getOriResponse();
            Request request = responseHolder.syncResponse.makeRequest(url, params);
            RealCall call = new RealCall(responseHolder.syncResponse.getOriClient().client, request, false);
            oriRes = new Pair<Call, Response>(call, oriResponse1);
        } else {
            /**
             * 异步
             */
            final CountDownLatch latch = new CountDownLatch(1);
            // One-element arrays let the anonymous callback hand results back, since captured
            // locals must be effectively final.
            final Call[] result_call = new Call[1];
            final Response[] result_response = new Response[1];
            final IOException[] result_error = new IOException[1];
            CancellableTingCall oriCall = responseHolder.asyncResponse.oriProcess(new AbstractCallback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    result_call[0] = call;
                    result_error[0] = e;
                    latch.countDown();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    result_call[0] = call;
                    result_response[0] = response;
                    latch.countDown();
                }
            });
            if (callback != null) {
                callback.setCallImpl(new CancellableTingCall(oriCall.getCall()));
            }
            try {
                // An interrupt cancels the original call. With no result set, "no response" is thrown below.
                latch.await();
            } catch (InterruptedException e) {
                oriCall.getCall().cancel();
            }
            // An error from onFailure is rethrown as the same IOException.
            if (result_error[0] != null) {
                throw result_error[0];
            } else if (result_response[0] != null) {
                oriRes = new Pair<>(result_call[0], result_response[0]);
            } else {
                throw new RuntimeException("no response");
            }
        }
        return oriRes;
    }

    /**
     * 优先使用mobile网络：同时有WiFi和蜂窝网络且没有VPN时，返回蜂窝网络
     */
    @Nullable
    public final Network findAlternateNetwork() {
        // Without connectivityDelegate, which needs appContext at initialization, no alternate
        // network is offered.
        if (connectivityDelegate == null) {
            return null;
        }
        Network[] networks = connectivityDelegate.getAllNetworksUnfiltered();
        if (networks == null || networks.length == 0) {
            return null;
        }
        Network wifiNetwork = null;
        Network cellularNetwork = null;
        Network vpnNetwork = null;
        // Networks without capabilities or without internet capability are skipped, and for each
        // transport kind the last match is kept. VPN is checked first, so a VPN network that also
        // reports cellular counts only as VPN. For example, cellular alone gives null and the
        // original path is used.
        for (Network network : networks) {
            NetworkCapabilities nc = connectivityDelegate.getNetworkCapabilities(network);
            if (nc == null) {
                continue;
            }
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                continue;
            }

            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                vpnNetwork = network;
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                cellularNetwork = network;
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                NetworkLibrary.getWifiSignalLevel(5);
                wifiNetwork = network;
            }
        }
        if (vpnNetwork != null) {
            //有vpn，不做处理
            return null;
        } else {
            //使用cellular网络
            if (wifiNetwork != null && cellularNetwork != null) {
                return cellularNetwork;
            }
        }

        return null;
    }

    /**
     * Returns early on null, on the already bound network, or when the network gives no socket
     * factory. Otherwise it updates boundNetwork and httpClient together under stateLock.
     */
    public final void bindNetwork(@NonNull Network network) {
        if (network == null) {
            return;
        }
        synchronized (stateLock) {
            if (boundNetwork == network) {
                return;
            }
            SocketFactory socketFactory = network.getSocketFactory();
            if (socketFactory == null) {
                return;
            }
            boundNetwork = network;
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            // newBuilder copies the current client's settings, so only the proxy and socket
            // factory change.
            httpClient = httpClient.newBuilder()
                    // 直连，不使用代理
                    .proxy(Proxy.NO_PROXY)
                    .socketFactory(socketFactory).build();
        }
    }

    /**
     * @param traceName 用于记录简化的url，代表当前业务
     * @param url       实际请求的url
     */
    public Response post(String traceName, String url, Map<String, Object> params, @NonNull ResponseHolder responseHolder) {
        // Needs a holder built with ISyncResponse, because both early returns read syncResponse.
        // Returns the race winner's response, or null if the race threw.
        ensureInitialized();
        if (!weakNetOptOpen) {
            Logger2.log(TAG, "post optOpen=false url=" + url + ",traceName=" + traceName + ",params=" + params);
            return responseHolder.syncResponse.getOriResponse();
        }

        Network network = findAlternateNetwork();
        if (network == null) {
            Logger2.log(TAG, "post mobile=false url=" + url + ",traceName=" + traceName + ",params=" + params);
            return responseHolder.syncResponse.getOriResponse();
        }

        long startTime = System.currentTimeMillis();
        final long requestId = requestSeq;
        requestSeq++;
        Logger2.log(TAG, requestId + " post start  traceName=" + traceName);

        Pair<Call, Response> response = null;
        try {
            response = getResponseWithFallback(requestId, traceName, network, url, params, null, responseHolder);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "response failed " + e + e.getMessage());
        }
        long time = System.currentTimeMillis() - startTime;
        Logger2.log(TAG, requestId + " post end cost=" + time + ",traceName=" + traceName);
        return (response != null) ? response.second : null;
    }

    public void postAsync(String traceName, String url, Map<String, Object> params, @NonNull ApiCallback callback, @NonNull ResponseHolder resHolder) {
        // Needs a holder built with IAsyncResponse. Each early return starts the original request
        // through the no-argument oriProcess. Otherwise the race runs on asyncExecutor, and
        // callback is invoked from that pool thread.
        ensureInitialized();
        if (!weakNetOptOpen) {
            Logger2.log(TAG, "post optOpen=false url=" + url + ",traceName=" + traceName + ",params=" + params);
            resHolder.asyncResponse.oriProcess();
            return;
        }

        Network network = findAlternateNetwork();
        if (network == null) {
            Logger2.log(TAG, "post mobile=false url=" + url + ",traceName=" + traceName + ",params=" + params);
            resHolder.asyncResponse.oriProcess();
            return;
        }

        long startTime = System.currentTimeMillis();

        final long requestId = requestSeq;
        ++requestSeq;
        asyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.log(TAG, requestId + " post start  traceName=" + traceName);
                try {
                    Pair<Call, Response> pair = getResponseWithFallback(requestId, traceName, network, url, params, callback, resHolder);
                    Logger2.log(TAG, requestId + " getCompositeConnectionResponseInner,traceName=" + traceName + "," + pair);
                    // A missing pair, call or response becomes an IOException, so every failure
                    // reaches the same onFailure branch.
                    if (pair == null || pair.first == null || pair.second == null) {
                        throw new IOException("response failed  traceName=" + traceName);
                    }
                    callback.onResponse(pair.first, pair.second);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Other exceptions, such as the RuntimeException from getResponseWithFallback,
                    // keep only their message.
                    IOException error = (e instanceof IOException) ? ((IOException) e) : new IOException(e.getMessage());
                    // This branch has no call object at hand, so onFailure gets a newly built
                    // RealCall for the same request on the original client.
                    RealCall call = new RealCall(resHolder.asyncResponse.getOriClient().client, resHolder.asyncResponse.makeRequest(url, params), false);
                    callback.onFailure(call, error);
                }
                long time = System.currentTimeMillis() - startTime;
                Logger2.log(TAG, requestId + " post end cost=" + time + ",traceName=" + traceName);
            }
        });
    }

    /**
     * Double-checked: after the first call the volatile flag skips the lock. The stored values are
     * read only once, so later changes do not reach this instance.
     */
    public final void ensureInitialized() {
        if (!initialized) {
            synchronized (stateLock) {
                if (!initialized) {
                    weakNetOptOpen = PreferenceStore.getInstance().getBoolean("item_weak_net_opt_open_0123", false);
                    abWeakNetOpen = PreferenceStore.getInstance().getBoolean("item_ab_weak_net_opt", false);
                    if (weakNetOptOpen) {
                        compositeExecutor = Executors.newCachedThreadPool();
                        asyncExecutor = Executors.newCachedThreadPool();

                        timeoutMillis = MmkvUtil.getDefault().getInt("item_opt_composite_connection_delay_0123", 1000);
                        // A stored 200 becomes 500; a stored 1500 stays 1500.
                        timeoutMillis = Math.max(timeoutMillis, 500);
                        if (appContext != null) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            connectivityDelegate = new ConnectivityManagerDelegate(connectivityManager);
                        }
                    }
                    initialized = true;
                }
            }
        }
    }

    /**
     * 获取当前url 走弱网
     */
    public String getWeakNetStatus(String traceName) {
        // Returns "none_1" for an empty name and "none_2" if recordSuccessTime never stored it.
        // Returns "none_3" if that time is not strictly in the past or is more than 30 s old.
        // Otherwise it returns the stored "true" or "false", or "none" if no fallback was marked.
        // Example: recorded 10 s ago, then a fallback with abWeakNetOpen true, gives "true"; 31 s
        // after recording it gives "none_3".
        if (TextUtils.isEmpty(traceName)) {
            return "none_1";
        }
        if (!urlTimestamps.containsKey(traceName)) {
            return "none_2";
        }
        long time = urlTimestamps.get(traceName);
        long now = System.currentTimeMillis();
        if (now <= time || Math.abs(now - time) > 30 * 1000) {
            return "none_3";
        }
        Boolean s = urlResults.get(traceName);
        return s == null ? "none" : String.valueOf(s);
    }

    /**
     * 记录时间，用于判断是否走过弱网
     */
    public void recordSuccessTime(String traceName, long time) {
        if (TextUtils.isEmpty(traceName)) {
            return;
        }
        // Clearing the old result makes getWeakNetStatus answer "none" until the next fallback for
        // this name. getResponseWithFallback marks that fallback only because this entry now
        // exists.
        this.urlTimestamps.put(traceName, time);
        this.urlResults.remove(traceName);
    }

    /**
     * 清理当前url
     */
    public void clearUrlRecord(String traceName) {
        if (TextUtils.isEmpty(traceName)) {
            return;
        }
        // After this, fallbacks for the name are not recorded until recordSuccessTime is called
        // again.
        this.urlTimestamps.remove(traceName);
        this.urlResults.remove(traceName);
    }
}
