/*
 * Turns an asynchronous data-source lookup for a media item into a blocking call with a time
 * limit. getDataSources creates a one-slot array and a latch with count one, and passes both to
 * the subclass's fetchAsync; that method is expected to end in onSuccess or onError, which store
 * the result in slot 0 and count the latch down. If the wait ends with the slot still empty,
 * fetchFallback gets a turn, and a null from it becomes a SocketTimeoutException. A stored
 * Throwable is wrapped and thrown; otherwise the stored DataSources is returned.
 */
package app.playback4;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.exception.RiskTicketVerifyException;
import com.ximalaya.ting.kid.domain.exception.SignatureInvalidException;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.service.CopyrightService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.NetworkAbnormallyException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.ServerUnavailableException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackMediaHideException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException;

import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.preload2.ErrorWrapper;
import player.base.LogSink;
import analytics.ServiceManager;

public abstract class DataSourceFetcher<M extends Media> {

    public final String tag = DataSourceFetcher.class.getSimpleName();
    /**
     * Wait limit, in seconds, that getTimeoutSeconds gives to every thread not named "main".
     */
    public final int defaultTimeoutSeconds = 10;

    /**
     * 发起获取播放数据源的异步请求
     *
     * @param media    media
     * @param signal   counted down once a result has been stored.
     * @param wrappers contains a subclass of {@link Throwable} or a {@link DataSources}
     */
    public abstract void fetchAsync(@NonNull M media, CountDownLatch signal, Object[] wrappers);

    /**
     * 可选，请求获取播放数据源的兜底策略
     *
     * @param media media
     * @return 播放数据源
     * @throws Throwable 抛出的异常
     */
    public DataSources fetchFallback(@NonNull M media) throws Throwable {
        // A null here sends getDataSources on to its synthesized SocketTimeoutException when the
        // async path stored nothing in time.
        return null;
    }

    public abstract MediaSource createMediaSource(@NonNull M media);

    public void checkCopyright(ServiceManager services, ResId resId) throws CopyrightRequiredException {
        CopyrightService.CheckResult result = services.getCopyrightService().hasCopyright(resId);
        if (!result.getHasCopyright()) {
            throw CopyrightRequiredException.from(result.getCheckLevel());
        }
    }

    public DataSources getDataSources(@NonNull M media) throws Throwable {
        // Slot 0 is shared with onSuccess and onError and ends up holding either a DataSources or
        // a Throwable.
        final Object[] wrappers = new Object[1];
        //主线程阻塞层，用于在内部引入超时
        final CountDownLatch signal = new CountDownLatch(1);
        fetchAsync(media, signal, wrappers);

        try {
            // The boolean that await returns on timeout is ignored; whether slot 0 is filled
            // decides what happens next.
            signal.await(getTimeoutSeconds(), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interruption is only logged, so the code carries on to the empty-slot check
            // exactly as if the wait had timed out.
            e.printStackTrace();
            LogSink.logText("Network.getDataSource", "interrupted thread" + Thread.currentThread().getName());

        }
        if (wrappers[0] == null) {
            try {
                LogSink.logText("Network.getDataSource", "getAgain thread" + Thread.currentThread().getName());
                // A Throwable from the fallback is stored rather than propagated, so it is wrapped
                // and thrown further down like any async error.
                wrappers[0] = fetchFallback(media);
            } catch (Throwable throwable) {
                wrappers[0] = throwable;
                LogSink.logText("Network.getDataSource", "getAgain throwable " + throwable.getMessage());
            }
        }
        if (wrappers[0] == null) {
            //异步准备得到的数据为空
            LogSink.logText("Network.getDataSource", "getAgain error");
            // The slot is still empty only when neither the async path nor the fallback produced
            // anything.
            wrappers[0] = new SocketTimeoutException("player error " + this.getClass().getSimpleName());
        }
        if (wrappers[0] instanceof Throwable) {
            // Errors from onError are already wrapped there; the fallback's errors are wrapped for
            // the first time here.
            throw ErrorWrapper.wrap((Throwable) wrappers[0]);
        }
        // Any value that is not a Throwable is taken to be the DataSources stored by onSuccess or
        // returned by the fallback.
        return (DataSources) wrappers[0];
    }

    public void onSuccess(DataSources dataSources, final CountDownLatch signal,
                          final Object[] wrappers) {
        wrappers[0] = dataSources;
        // The value is stored before countDown, and CountDownLatch makes writes made before
        // countDown visible to the thread returning from await.
        signal.countDown();
    }

    public void onError(Throwable throwable, final CountDownLatch signal,
                        final Object[] wrappers) {
        // The error is wrapped first, so the instanceof checks below test the wrapped form.
        throwable = ErrorWrapper.wrap(throwable);

        //播源期望退出的异常，以下异常的触发会优先被抛出
        if (throwable instanceof DataSourceNotFoundException
                || throwable instanceof TrackMediaHideException) { //节目下架为数据源不存在
            wrappers[0] = throwable;
        } else if (throwable instanceof PermissionDenied) {
            // A PermissionDenied code of 2 maps to PaymentNeededException, and any other code maps
            // to VipNeededException.
            int code = ((PermissionDenied) throwable).getCode();
            if (code == 2) {
                wrappers[0] = new PaymentNeededException();
            } else {
                wrappers[0] = new VipNeededException();
            }
        } else if (throwable instanceof ServerError) {
            // The message and code are concatenated with no separator. For example, message "busy"
            // with code 500 gives "busycode = 500".
            wrappers[0] = new ServerUnavailableException(throwable.getMessage() + "code = " + ((ServerError) throwable).getCode());
        } else if (throwable instanceof MediaNotOnSaleException) {
            wrappers[0] = throwable;
        } else if (throwable instanceof DataSourceOutdatedException) {
            wrappers[0] = throwable;
        } else if (throwable instanceof CopyrightRequiredException) {
            wrappers[0] = throwable;
        } else if (throwable instanceof TrackInBlackListException) {
            wrappers[0] = throwable;
        } else if (throwable instanceof SignatureInvalidException) {
            wrappers[0] = throwable;
        } else if (throwable instanceof RiskTicketVerifyException) {
            wrappers[0] = throwable;
        } else {
            // Any error not matched above becomes a NetworkAbnormallyException carrying the
            // original error's toString().
            wrappers[0] = new NetworkAbnormallyException(throwable.toString());
        }
        signal.countDown();
    }

    /**
     * The choice depends only on the thread's name: a thread named "main" waits 5 seconds and any
     * other waits defaultTimeoutSeconds.
     */
    public final int getTimeoutSeconds() {
        //主线程超时5秒,其它线程超时10秒
        return "main".equals(Thread.currentThread().getName()) ? 5 : defaultTimeoutSeconds;
    }
}
