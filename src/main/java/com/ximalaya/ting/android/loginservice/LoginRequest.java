package com.ximalaya.ting.android.loginservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.login.model.RefreshTokenModel;
import com.ximalaya.ting.android.host.manager.login.model.RefreshTokenResult;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.android.loginservice.bindstrategy.AuthorizationInfo;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;
import com.ximalaya.ting.android.loginservice.callback.IRiskVerifyCallback;
import com.ximalaya.ting.android.loginservice.model.AuthCode;
import com.ximalaya.ting.android.loginservice.model.AuthInfo;
import com.ximalaya.ting.android.loginservice.model.AuthState;
import com.ximalaya.ting.android.loginservice.model.BindStatusResult;
import com.ximalaya.ting.android.loginservice.model.BindToken;
import com.ximalaya.ting.android.loginservice.model.HasLogin;
import com.ximalaya.ting.android.loginservice.model.LogoutModel;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;
import com.ximalaya.ting.android.loginservice.model.QrcodeInfo;
import com.ximalaya.ting.android.loginservice.model.SimpleAuthInfo;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;
import com.ximalaya.ting.android.loginservice.verify.VerifyManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 登录、绑定... 等 相关接口请求
 * 请求前获取nonce, 然后前签算
 * 本类全为静态方法
 */
public class LoginRequest {
    /**
     * Fallback message baseRequest uses when the reply JSON has no msg field, so an error report
     * always carries some text.
     */
    public static final String NET_ERR_CONTENT = "网络请求失败";
    /**
     * Code handed to callbacks when a request or its parsing throws anything other than
     * LoginException. The field is not final, so assigning it changes the code reported by every
     * later failure.
     */
    public static int ERROR_CODE_DEFALUT = 603;

    /**
     * Allowed values of sendSms's sendSmsType. Each value picks the risk-control business id and
     * decides whether the raw phone is checked. The number itself is also sent as the biz
     * parameter, so SEND_SMS_TYPE_FOR_LOGIN goes out as biz=1.
     */
    public static final int SEND_SMS_TYPE_FOR_LOGIN = 1;
    public static final int SEND_SMS_TYPE_FOR_EMAIL_BIND_PHONE = 2;
    public static final int SEND_SMS_TYPE_FOR_PHONE_BIND_PHONE = 3;
    public static final int SEND_SMS_TYPE_FOR_LOGIN_BY_PSW = 4;
    public static final int SEND_SMS_TYPE_FOR_THIRD_LOGIN_CHECK = 5;

    /**
     * Compile-time constraint only: lint flags sendSms calls that pass other values. At run time
     * any int still passes and lands in the default branch of the switch in sendSms.
     */
    @IntDef({SEND_SMS_TYPE_FOR_LOGIN, SEND_SMS_TYPE_FOR_EMAIL_BIND_PHONE, SEND_SMS_TYPE_FOR_PHONE_BIND_PHONE
            , SEND_SMS_TYPE_FOR_LOGIN_BY_PSW, SEND_SMS_TYPE_FOR_THIRD_LOGIN_CHECK})
    public @interface SendSmsType {
    }

    /**
     * Handler on the main looper. Every IHandleRequestCode callback and every risk-verify error is
     * posted through it, and it also backs delivery.
     */
    private static Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so this class does not keep the registered handler alive. When the reference is
     * null or cleared, baseRequest treats codes 20000, 20004, 20005, 20012 and 33009 as plain
     * errors instead of routing them.
     */
    private static WeakReference<IHandleRequestCode> mHandleRequestCode;
    /**
     * Carries parsed results and errors from pool threads to the callbacks. Every baseRequest
     * outcome goes through it except the special codes handled by handleRequestCode.
     */
    private static ExecutorDeliveryM delivery = new ExecutorDeliveryM(mHandle);
    /**
     * Optional logger used by debugLog; when none is set, debug lines are dropped.
     */
    private static ILoginLog mLog;
    /**
     * Shared listener that is told about each logout call and about each success passed through
     * DataCallBackUseLoginWrapper.
     */
    private static ILoginStateChange mLoginStateChange;

    /**
     * Appends the current time in milliseconds as a final path segment and adds a slash only when
     * needed. For example "a/b" becomes "a/b/<ms>", and "a/b/" also becomes "a/b/<ms>". A null or
     * empty url is returned unchanged.
     */
    public static String addTsToUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("/")) {
                url += System.currentTimeMillis();
            } else {
                url += "/" + System.currentTimeMillis();
            }
        }
        return url;
    }

    /**
     * 设置日志
     *
     * @param log
     */
    public static void setLoginLog(ILoginLog log) {
        mLog = log;
    }

    /**
     * Writes msg under TAG through the registered ILoginLog, if there is one; baseRequest uses it
     * to log every reply's ret and msg.
     */
    private static void debugLog(String msg) {
        if (mLog != null) {
            mLog.debug(TAG, msg);
        }
    }

    /**
     * Pool sizing. Core size is max(2, min(CPU_COUNT - 1, 4)): 8 processors give min(7, 4) = 4,
     * and 2 processors give max(2, 1) = 2. The maximum is CPU_COUNT * 2 + 1, which is 17 for 8
     * processors.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Idle time after which a worker thread ends; because of allowCoreThreadTimeOut below, this
     * also applies to core threads.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Unbounded FIFO queue; tasks wait here until a worker is free.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>();

    /**
     * Names each worker "LoginRequest #n", with n counting up from 1 over the pool's lifetime, so
     * the threads are easy to spot in thread dumps. The AtomicInteger keeps the numbers unique
     * when threads are created at the same time.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "LoginRequest #" + count.getAndIncrement());
        }
    };

    /**
     * Shared executor for every request in this class. It is public, so other code can queue work
     * on the same threads and then competes with login traffic.
     */
    public static final ThreadPoolExecutor MY_THREAD_POOL_EXECUTOR;

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                POOL_WORK_QUEUE,
                THREAD_FACTORY
        );
        // Lets idle core threads exit after KEEP_ALIVE_SECONDS, so the pool holds no threads once
        // login traffic stops and creates new ones on the next request.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        MY_THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    /**
     * 基本请求格式：
     * 在线程池中发起get或post请求，解析返回码并回调结果
     * @param <T>
     */

    public static <T> void baseRequest(final IRequestData requestData,
                                       final String url,
                                       final Map<String, String> specificParams,
                                       final IDataCallBackUseLogin<T> callBack,
                                       final IRequestCallBack<T> successCallBack,
                                       final String requestType) {
        // The whole call, network I/O and parsing included, runs on a pool thread, so
        // successCallBack.success also runs off the main thread. Only the final outcome reaches
        // callBack, through delivery or mHandle.
        MY_THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = null;
                    // Only "get" and "post" select a transport; the two wrappers below pass
                    // exactly these strings.
                    if ("get".equals(requestType)) {
                        result = requestData.get(url, specificParams);
                    } else if ("post".equals(requestType)) {
                        result = requestData.postByJson(url, specificParams);
                    }
                    // If ret is missing it defaults to -1, and if msg is missing it defaults to
                    // NET_ERR_CONTENT. A body that is not a JSON object throws here and ends in
                    // the generic catch, which reports ERROR_CODE_DEFALUT.
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.optInt("ret", -1);
                    String retMsg = jsonObject.optString("msg", NET_ERR_CONTENT);

                    debugLog("ret=" + retcode + ";msg=" + retMsg);

                    // These codes go on to further handling: 0 is plain success, and the other
                    // five are routed by handleRequestCode. Any other ret, such as the -1 default
                    // from a reply without ret, goes straight to postError with the server's
                    // message.
                    if (retcode == 0 ||
                            retcode == 20000 ||
                            retcode == 20004 ||
                            retcode == 33009 ||
                            retcode == 20005 ||
                            retcode == 20012
                    ) {
                        // Without a live handler the five special codes cannot be acted on, so
                        // each is reported as an error with the server's code and msg. Ret 0 skips
                        // this branch and continues to normal parsing.
                        if ((mHandleRequestCode == null || mHandleRequestCode.get() == null) && retcode != 0) {
                            delivery.postError(retcode, retMsg, callBack);
                            return;
                        }
                        // True means a handler callback was posted. In that case callBack hears
                        // nothing more about this request; if it is a DataCallBackUseLoginWrapper,
                        // it only records a failure with LoginMonitor.
                        if (handleRequestCode(requestData, jsonObject, retcode, result, url, specificParams, callBack, successCallBack, requestType)) {
                            return;
                        }
                        // The parser's return value is delivered as is, even when it is null or a
                        // model whose own ret field is non-zero.
                        T t = successCallBack.success(result);
                        delivery.postSuccess(callBack, t);
                        return;
                    }
                    delivery.postError(retcode, retMsg, callBack);
                } catch (LoginException e) {
                    delivery.postError(e.getCode(), e.getMessage(), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    delivery.postError(ERROR_CODE_DEFALUT, e.getMessage(), callBack);
                }
            }
        });
    }

    /**
     * 处理需要特殊处理的返回码，已处理时返回true
     *
     * @param <T>
     */

    private static <T> boolean handleRequestCode(final IRequestData requestData,
                                                 final JSONObject jsonObject,
                                                 int retcode,
                                                 String result,
                                                 final String url,
                                                 final Map<String, String> specificParams,
                                                 final IDataCallBackUseLogin<T> callBack,
                                                 final IRequestCallBack<T> successCallBack,
                                                 final String requestType) {
        // Returns true only for 20000, 20004, 33009, 20012 and 20005; ret 0 falls through to
        // false. Each handled code posts one IHandleRequestCode call to the main thread, then
        // records a failure on a DataCallBackUseLoginWrapper without calling the caller's own
        // callback.
        if (mHandleRequestCode == null || mHandleRequestCode.get() == null) {
            return false;
        }
        final IHandleRequestCode handleRequestCode = mHandleRequestCode.get();

        // Read without a default, so a reply that lacks msg records an empty message here rather
        // than NET_ERR_CONTENT.
        final String msg = jsonObject.optString("msg");
        // For 20000, uid is read from data.uid inside the posted runnable. If data is missing or
        // has no uid, accountFroze receives uid 0.
        if (retcode == 20000) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    long uid = 0;
                    try {
                        JSONObject innerObject = jsonObject.optJSONObject("data");
                        if (innerObject != null) {
                            uid = innerObject.optLong("uid");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleRequestCode.accountFroze(msg, uid);
                }
            });

            if (callBack instanceof DataCallBackUseLoginWrapper) {
                ((DataCallBackUseLoginWrapper) callBack).recordOnError(retcode, msg);
            }

            return true;
        }
        if (retcode == 20004) {
            // For 20004, 20012, 20005 and 33009, the whole reply is parsed into LoginInfoModelNew
            // on the worker thread before anything is posted. A Gson failure here propagates into
            // baseRequest's generic catch and is reported as ERROR_CODE_DEFALUT.
            final LoginInfoModelNew loginInfoModelNew = new Gson().fromJson(result, LoginInfoModelNew.class);
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    handleRequestCode.noBindPhone(loginInfoModelNew);
                }
            });

            if (callBack instanceof DataCallBackUseLoginWrapper) {
                ((DataCallBackUseLoginWrapper) callBack).recordOnError(retcode, msg);
            }

            return true;
        }
        if (retcode == 33009) {
            final LoginInfoModelNew loginInfoModelNew = new Gson().fromJson(result, LoginInfoModelNew.class);
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    // alreadyBinded receives the model together with the original request data,
                    // url, params, both callbacks and the request type, exactly as they were
                    // passed to baseRequest.
                    handleRequestCode.alreadyBinded(loginInfoModelNew, requestData, url, specificParams, callBack, successCallBack, requestType);
                }
            });

            if (callBack instanceof DataCallBackUseLoginWrapper) {
                ((DataCallBackUseLoginWrapper) callBack).recordOnError(retcode, msg);
            }

            return true;
        }
        if (retcode == 20012) {
            final LoginInfoModelNew loginInfoModelNew = new Gson().fromJson(result, LoginInfoModelNew.class);
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    handleRequestCode.resetPsw(loginInfoModelNew);
                }
            });

            if (callBack instanceof DataCallBackUseLoginWrapper) {
                ((DataCallBackUseLoginWrapper) callBack).recordOnError(retcode, msg);
            }

            return true;
        }
        if (retcode == 20005) {
            final LoginInfoModelNew loginInfoModelNew = new Gson().fromJson(result, LoginInfoModelNew.class);
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    handleRequestCode.gotoVerficate(loginInfoModelNew);
                }
            });

            if (callBack instanceof DataCallBackUseLoginWrapper) {
                ((DataCallBackUseLoginWrapper) callBack).recordOnError(retcode, msg);
            }

            return true;
        }

        // Reached for ret 0. A true toSetPwd flag posts noSetPswd but still returns false, so the
        // caller also gets its normal success. For example, {"ret":0,"toSetPwd":true} triggers
        // both noSetPswd and onSuccess.
        if (jsonObject.optBoolean("toSetPwd", false)) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    handleRequestCode.noSetPswd();
                }
            });
            return false;
        }
        return false;
    }

    /**
     * 获取nonce
     *
     * @param callBack
     */
    public static void getLoginNone(IRequestData requestData, IDataCallBackUseLogin<String> callBack) {
        // The parser returns the nonce string when ret is 0 and null otherwise, and every caller
        // treats a null or empty nonce as failure. Most signed requests below start with this call
        // and put the nonce into their map before signing.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().getLoginNone(), null, callBack, new IRequestCallBack<String>() {
            @Override
            public String success(String json) throws Exception {
                JSONObject result_jobj = new JSONObject(json);
                int retCode = result_jobj.optInt("ret");
                if (0 == retCode) {
                    return result_jobj.optString("nonce");
                }
                return null;
            }
        });
    }

    /**
     * 获取一键登录取号所需的nonce
     *
     * @param callBack
     */
    public static void getOneKeyLoginNone(IRequestData requestData, IDataCallBackUseLogin<String> callBack) {
        // Same contract as getLoginNone, but against the one-key nonce endpoint; only the three
        // phone-number lookups below use it.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().oneKeyGetPhoneNumNonce(), null, callBack, new IRequestCallBack<String>() {
            @Override
            public String success(String json) throws Exception {
                JSONObject result_jobj = new JSONObject(json);
                int retCode = result_jobj.optInt("ret");
                if (0 == retCode) {
                    return result_jobj.optString("nonce");
                }
                return null;
            }
        });
    }

    /**
     * Wall-clock time in milliseconds of the latest send started by sendSms. It is set just before
     * the request is queued, so it marks an attempt, not a confirmed send.
     */
    public static long mLastSendSmsTime;

    private static String signatureParams(IRequestData requestData, Map<String, String> mPairs) {
        // Any environment id other than 1 counts as test mode for signing. The signer receives the
        // map as filled so far, so every caller puts signature last, after nonce and all other
        // parameters.
        boolean isTestMode = ((1 != ConstantsForLogin.environmentId));
        return LoginEncryptUtil.getInstance().createLoginParamSign(requestData.getContext(), isTestMode, mPairs);
    }

    /**
     * Wraps a login callback so that each outcome is also reported to LoginMonitor under loginType
     * and path, and each success also reaches mLoginStateChange.
     */
    private static IDataCallBackUseLogin<LoginInfoModelNew> wrapperCallBack(int loginType, String path, IDataCallBackUseLogin<LoginInfoModelNew> callBackUseLogin) {
        return new DataCallBackUseLoginWrapper(loginType, path, callBackUseLogin);
    }

    /**
     * Thin form of baseRequest that sends specificParams unchanged through IRequestData.get.
     */
    public static <T> void baseGetRequest(final IRequestData requestData,
                                          final String url,
                                          final Map<String, String> specificParams,
                                          final IDataCallBackUseLogin<T> callBack,
                                          final IRequestCallBack<T> successCallBack) {
        baseRequest(requestData, url, specificParams, callBack, successCallBack, "get");
    }

    /**
     * Sends specificParams through IRequestData.postByJson. Null params are passed on as null,
     * which is how refreshToken and requestQRResult call it.
     */
    public static <T> void basePostRequestParmasToJson(final IRequestData requestData,
                                                       final String url,
                                                       final Map<String, String> specificParams,
                                                       final IDataCallBackUseLogin<T> callBack,
                                                       final IRequestCallBack<T> successCallBack) {
        baseRequest(requestData, url, specificParams, callBack, successCallBack, "post");
    }

    /**
     * 根据sms发送短信
     *
     * @param activity        用于风控调用的
     * @param sendSmsType     发短信的类型，一共绑定、登录、 sms类型， 对象是sms，比如sms对应的是登录，还是绑定
     * @param specificParams  后台接口需要的数据，包括sms
     * @param callBack
     */
    public static void sendSms(final FragmentActivity activity,
                               @SendSmsType final int sendSmsType,
                               final IRequestData requestData,
                               final Map<String, String> specificParams,
                               final IDataCallBackUseLogin<BaseResponse> callBack) {
        // The raw mobile is read before disposeMobileParams replaces it in the caller's map. The
        // raw value is used only for the risk check; the SMS request itself sends the processed
        // value.
        String realPhone = null;
        if (specificParams != null) {
            realPhone = specificParams.get("mobile");
        }

        // Changes the caller's map: an encryptedMobile entry is moved to mobile; otherwise a
        // mobile of 30 characters or fewer is encrypted.
        disposeMobileParams(specificParams);

        final String finalRealPhone = realPhone;
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable final String nonce) {
                // An empty nonce is reported through onSuccess as a BaseResponse with ret -1, not
                // through onError, so callers must check ret.
                if (TextUtils.isEmpty(nonce)) {
                    newErrorBaseResponse(callBack);
                    return;
                }
                boolean needPhoneCheck = true;
                long bpId = 0L;
                // Types 1, 2 and 3 keep needPhoneCheck and use their own business ids. Types 4 and
                // 5 use their ids without the phone check. Any other value leaves bpId at 0, with
                // no phone check.
                switch (sendSmsType) {
                    case SEND_SMS_TYPE_FOR_LOGIN:
                        bpId = LoginBpIdConstants.getInstance().getSendSmsForLoginBpId();
                        break;
                    case SEND_SMS_TYPE_FOR_PHONE_BIND_PHONE:
                    case SEND_SMS_TYPE_FOR_EMAIL_BIND_PHONE:
                        bpId = LoginBpIdConstants.getInstance().getSendSmsForBindBpId();
                        break;
                    case SEND_SMS_TYPE_FOR_LOGIN_BY_PSW:
                        bpId = LoginBpIdConstants.getInstance().getSendSmsForCheckLoginBpId();
                        needPhoneCheck = false;
                        break;
                    case SEND_SMS_TYPE_FOR_THIRD_LOGIN_CHECK:
                        bpId = LoginBpIdConstants.getInstance().getSendSmsForThirdCheckLoginBpId();
                        needPhoneCheck = false;
                        break;
                    default:
                        needPhoneCheck = false;
                }

                IRiskVerifyCallback riskCallBack = new IRiskVerifyCallback() {
                    @Override
                    public void onFail(int code, final String message) {
                        // Risk-check code 1 still sends the SMS, just without an fdsOtp. Every
                        // other failure code is posted to callBack.onError on the main thread, and
                        // no SMS request is made.
                        if (1 != code) {
                            mHandle.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.onError(code, message);
                                    }
                                }
                            });
                        } else {
                            request(null);
                        }
                    }

                    @Override
                    public void onSuccess(String fdsOtp) {
                        request(fdsOtp);
                    }

                    private void request(String fdsOtp) {
                        // A fresh map is signed and sent, so only mobile, sendType, nonce, an
                        // optional fdsOtp and biz leave the device; other keys in the caller's map
                        // are dropped. sendType is put even when the caller gave none, with a null
                        // value.
                        Map<String, String> params = new HashMap<>();
                        if (specificParams != null) {
                            if (specificParams.containsKey("mobile")) {
                                params.put("mobile", specificParams.get("mobile"));
                            }
                            params.put("sendType", specificParams.get("sendType"));
                        }
                        params.put("nonce", nonce);
                        if (!TextUtils.isEmpty(fdsOtp)) {
                            params.put("fdsOtp", fdsOtp);
                        }
                        // biz carries the numeric type as text; for example,
                        // SEND_SMS_TYPE_FOR_LOGIN_BY_PSW becomes "4".
                        params.put("biz", "" + sendSmsType);
                        params.put("signature", signatureParams(requestData, params));
                        // Set on the thread that runs the risk callback, right before the post is
                        // queued, whether or not the request later succeeds.
                        mLastSendSmsTime = System.currentTimeMillis();
                        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().sendSms(), params, callBack, new IRequestCallBack<BaseResponse>() {
                            @Override
                            public BaseResponse success(String json) throws Exception {
                                return new Gson().fromJson(json, BaseResponse.class);
                            }
                        });
                    }
                };

                // The phone-aware verification is used only when a raw mobile was given and the
                // type needs the phone check. Otherwise only the business id goes to the risk
                // check.
                if (!TextUtils.isEmpty(finalRealPhone) && needPhoneCheck) {
                    VerifyManager.processRiskyVerify(activity, null, bpId, finalRealPhone, riskCallBack);
                } else {
                    VerifyManager.processRiskyVerify(activity, bpId, riskCallBack);
                }
            }
        });
    }

    /**
     * Reports a failed step as a successful callback carrying ret -1 and a retry-later message, so
     * the callback's onError is not called. With a null callback it does nothing.
     */
    private static void newErrorBaseResponse(final IDataCallBackUseLogin<BaseResponse> callBack) {
        if (callBack == null) {
            return;
        }
        BaseResponse response = new BaseResponse();
        response.setRet(-1);
        response.setMsg("请稍候再试");
        callBack.onSuccess(response);
    }

    /**
     * Same pattern for login results. When callBack is a DataCallBackUseLoginWrapper, this path
     * goes through the wrapper's onSuccess.
     */
    private static void newErrorLoginInfo(final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        if (callBack == null) {
            return;
        }
        LoginInfoModelNew response = new LoginInfoModelNew();
        response.setRet(-1);
        response.setMsg("请稍候再试");
        callBack.onSuccess(response);
    }

    public static void logout(IRequestData requestData, IDataCallBackUseLogin<LogoutModel> callBack) {
        Map<String, String> params = new HashMap<>();
        // The current time is sent as ts on every logout request.
        params.put("ts", System.currentTimeMillis() + "");
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().logout(), params, callBack, new IRequestCallBack<LogoutModel>() {
            @Override
            public LogoutModel success(String json) throws Exception {
                return new Gson().fromJson(json, LogoutModel.class);
            }
        });
        // Runs on the caller's thread right after the request is queued, before the server replies
        // and whatever the reply turns out to be.
        if (null != mLoginStateChange) {
            mLoginStateChange.onLogoOut();
        }
    }

    /**
     * 一键登录：根据token获取手机号和key
     *
     * @param callBack
     */
    public static void oneKeyLoginGetPhoneNum(final IRequestData requestData,
                                              final Map<String, String> specificParams,
                                              final IDataCallBackUseLogin<OneKeyLoginModel> callBack) {

        // Only the token from specificParams is forwarded, signed together with the one-key nonce.
        // The inner callback turns a null model or a non-zero ret into a ret -1 model delivered
        // through onSuccess, so callBack.onSuccess sees a model with ret 0 or ret -1.
        getOneKeyLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {

                if (TextUtils.isEmpty(nonce)) {
                    BaseResponse response = new OneKeyLoginModel();
                    response.setRet(-1);
                    response.setMsg("请稍候再试");
                    callBack.onSuccess((OneKeyLoginModel) response);
                    return;
                }

                Map<String, String> mPair = new HashMap<String, String>();
                // A fresh map is used, so keys other than token in specificParams are neither
                // signed nor sent.
                mPair.put("token", specificParams.get("token"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().oneKeyGetPhoneNumAndKey(),
                        mPair, new IDataCallBackUseLogin<OneKeyLoginModel>() {
                            @Override
                            public void onError(int code, String message) {
                                if (callBack != null) {
                                    callBack.onError(code, message);
                                }
                            }

                            @Override
                            public void onSuccess(@Nullable OneKeyLoginModel model) {
                                if (model != null && model.getRet() == 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(model);
                                    }
                                    return;
                                }
                                OneKeyLoginModel response = new OneKeyLoginModel();
                                response.setRet(-1);
                                response.setMsg("请稍候再试");
                                callBack.onSuccess(response);

                            }
                        }, new IRequestCallBack<OneKeyLoginModel>() {
                            @Override
                            public OneKeyLoginModel success(String json) throws Exception {
                                return new Gson().fromJson(json, OneKeyLoginModel.class);
                            }
                        }
                );

            }
        });
    }

    /**
     * 一键登录（Mobtech）：获取手机号和key
     *
     * @param callBack
     */
    public static void oneKeyLoginGetPhoneNumUseMobtech(final IRequestData requestData,
                                                        final Map<String, String> specificParams,
                                                        final IDataCallBackUseLogin<OneKeyLoginModel> callBack) {

        // Unlike the token-only variants, this one sends the caller's whole specificParams map.
        // nonce and signature are added to that map in place, so the caller's map is changed and
        // must be mutable.
        getOneKeyLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {

                if (TextUtils.isEmpty(nonce)) {
                    BaseResponse response = new OneKeyLoginModel();
                    response.setRet(-1);
                    response.setMsg("请稍候再试");
                    callBack.onSuccess((OneKeyLoginModel) response);
                    return;
                }
                specificParams.put("nonce", nonce);
                specificParams.put("signature", signatureParams(requestData, specificParams));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().oneKeyGetPhoneNumAndKeyUseMobtech(),
                        specificParams, new IDataCallBackUseLogin<OneKeyLoginModel>() {
                            @Override
                            public void onError(int code, String message) {
                                if (callBack != null) {
                                    callBack.onError(code, message);
                                }
                            }

                            @Override
                            public void onSuccess(@Nullable OneKeyLoginModel model) {
                                if (model != null && model.getRet() == 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(model);
                                    }
                                    return;
                                }
                                OneKeyLoginModel response = new OneKeyLoginModel();
                                response.setRet(-1);
                                response.setMsg("请稍候再试");
                                callBack.onSuccess(response);

                            }
                        }, new IRequestCallBack<OneKeyLoginModel>() {
                            @Override
                            public OneKeyLoginModel success(String json) throws Exception {
                                return new Gson().fromJson(json, OneKeyLoginModel.class);
                            }
                        }
                );

            }
        });
    }

    /**
     * 一键登录（JVerify）：获取手机号和key
     *
     * @param callBack
     */
    public static void oneKeyLoginGetPhoneNumForJVerify(final IRequestData requestData,
                                              final Map<String, String> specificParams,
                                              final IDataCallBackUseLogin<OneKeyLoginModel> callBack) {

        // Same flow as oneKeyLoginGetPhoneNum; only the endpoint differs, and only token and nonce
        // are signed and sent.
        getOneKeyLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {

                if (TextUtils.isEmpty(nonce)) {
                    BaseResponse response = new OneKeyLoginModel();
                    response.setRet(-1);
                    response.setMsg("请稍候再试");
                    callBack.onSuccess((OneKeyLoginModel) response);
                    return;
                }

                Map<String, String> mPair = new HashMap<String, String>();
                mPair.put("token", specificParams.get("token"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().oneKeyGetPhoneNumAndKeyUseJVerify(),
                        mPair, new IDataCallBackUseLogin<OneKeyLoginModel>() {
                            @Override
                            public void onError(int code, String message) {
                                if (callBack != null) {
                                    callBack.onError(code, message);
                                }
                            }

                            @Override
                            public void onSuccess(@Nullable OneKeyLoginModel model) {
                                if (model != null && model.getRet() == 0) {
                                    if (callBack != null) {
                                        callBack.onSuccess(model);
                                    }
                                    return;
                                }
                                OneKeyLoginModel response = new OneKeyLoginModel();
                                response.setRet(-1);
                                response.setMsg("请稍候再试");
                                callBack.onSuccess(response);

                            }
                        }, new IRequestCallBack<OneKeyLoginModel>() {
                            @Override
                            public OneKeyLoginModel success(String json) throws Exception {
                                return new Gson().fromJson(json, OneKeyLoginModel.class);
                            }
                        }
                );

            }
        });
    }

    /**
     * 请求第三方绑定token接口
     *
     * @param social         第三方登录标识
     * @param specificParams 具体参数请看接口文档
     */
    public static void getThirdPartyBindToken(IRequestData requestData,
                                              int social,
                                              final Map<String, String> specificParams,
                                              final IDataCallBackUseLogin<BindToken> callBack) {

        // The social flag is turned into an id by ConstantsForLogin, and that id selects the
        // endpoint. No nonce or signature is added, so the caller's params are posted as given.
        final int loginPath = ConstantsForLogin.getThirdIdByLoginFlag(social);

        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().getBindThirdToken(loginPath), specificParams, callBack, new IRequestCallBack<BindToken>() {
            @Override
            public BindToken success(String json) throws Exception {
                return new Gson().fromJson(json, BindToken.class);
            }
        });

    }

    /**
     * 第三方授权登录后的token交换请求
     *
     * @param loginType      第三方登录标识
     * @param specificParams 具体参数请看接口文档
     * @param callBack       回调接口
     */
    public static void requestTokenByCode(IRequestData requestData, int loginType, final Map<String, String> specificParams, final IDataCallBackUseLogin<AuthorizationInfo> callBack) {

        // The same flag-to-id mapping selects the code-exchange endpoint, and the reply is parsed
        // into AuthorizationInfo.
        final int loginPath = ConstantsForLogin.getThirdIdByLoginFlag(loginType);

        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().getAccessTokenByCode(loginPath), specificParams, callBack, new IRequestCallBack<AuthorizationInfo>() {
            @Override
            public AuthorizationInfo success(String json) throws Exception {
                return new Gson().fromJson(json, AuthorizationInfo.class);
            }
        });

    }

    /**
     * 第三方授权登录后的token解析
     *
     * @param loginType      第三方登录标识
     * @param specificParams 具体参数请看接口文档
     * @param callBack       回调接口
     */
    public static void accessByToken(IRequestData requestData, int loginType, final Map<String, String> specificParams, final IDataCallBackUseLogin<AuthorizationInfo> callBack) {

        // The same flag-to-id mapping selects the token endpoint; the params are posted unsigned.
        final int loginPath = ConstantsForLogin.getThirdIdByLoginFlag(loginType);

        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().accessByToken(loginPath), specificParams, callBack, new IRequestCallBack<AuthorizationInfo>() {
            @Override
            public AuthorizationInfo success(String json) throws Exception {
                return new Gson().fromJson(json, AuthorizationInfo.class);
            }
        });

    }

    /**
     * 第三方登录接口
     *
     * @param loginType      第三方登录标识
     * @param specificParams 具体参数请看接口文档
     * @param callBack       回调接口
     */
    public static void thirdPartyLogin(int loginType, IRequestData requestData, final Map<String, String> specificParams, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // loginType is used only as the wrapper's monitoring type. The endpoint is the same for
        // every provider, and the caller's params are posted without a nonce or signature.
        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().thirdPartyLogin(), specificParams, wrapperCallBack(loginType, LoginUrlConstants.getInstanse().thirdPartyLogin(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
            @Override
            public LoginInfoModelNew success(String json) throws Exception {
                return new Gson().fromJson(json, LoginInfoModelNew.class);
            }
        });
    }

    /**
     * 根据state获取授权码
     *
     * @param callBack 回调
     */
    public static void authCode(final IRequestData requestData, final String token, final IDataCallBackUseLogin<AuthCode> callBack) {
        // The token argument is sent under the key state, together with a fresh nonce and
        // signature.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    BaseResponse response = new AuthCode();
                    response.setRet(-1);
                    response.setMsg("请稍候再试");
                    callBack.onSuccess((AuthCode) response);
                    return;
                }
                Map<String, String> mPair = new HashMap<>();
                mPair.put("state", token);
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().getAuthCode(), mPair, callBack, new IRequestCallBack<AuthCode>() {
                    @Override
                    public AuthCode success(String json) throws Exception {
                        return new Gson().fromJson(json, AuthCode.class);
                    }
                });
            }
        });
    }

    /**
     * 根据授权码进行登录
     *
     * @param asr
     * @param callBack 回调
     */
    public static void authLogin(final IRequestData requestData, final String asr, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // asr is sent under the key code, and the wrapper records the result under login type 10.
        // An empty nonce is reported to the unwrapped callBack, so that case never reaches
        // LoginMonitor.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {

                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("code", asr);
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().getAuthLogin(), mPair, wrapperCallBack(10, LoginUrlConstants.getInstanse().getAuthLogin(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });
    }

    /**
     * 扫码登录接口
     */
    public static void checkQRcode(IRequestData requestData, String pic, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // pic and a timestamp become path segments, such as base/abc/<ms>. The full url is also
        // the monitored path, so each call is recorded under a different path string.
        String url = LoginUrlConstants.getInstanse().checkQRcode() + "/" + pic + "/" + System.currentTimeMillis();
        baseGetRequest(requestData, url, null, wrapperCallBack(15, url, callBack), new IRequestCallBack<LoginInfoModelNew>() {
            @Override
            public LoginInfoModelNew success(String json) throws Exception {
                return new Gson().fromJson(json, LoginInfoModelNew.class);
            }
        });
    }

    /**
     * 设置密码
     */
    public static void setPwd(final IRequestData requestData, final Map<String, String> specificParams, final IDataCallBackUseLogin<BaseResponse> callBack) {
        // Only password is taken from specificParams. It is sent as given, without the
        // LoginHelper.encryPsw step that loginByPsw applies.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorBaseResponse(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("password", specificParams.get("password"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().setPwd(), mPair, callBack, new IRequestCallBack<BaseResponse>() {
                    @Override
                    public BaseResponse success(String json) throws Exception {
                        return new Gson().fromJson(json, BaseResponse.class);
                    }
                });
            }
        });
    }

    /**
     * 更新密码
     */
    public static void updatePwd(final IRequestData requestData, final Map<String, String> specificParams, final IDataCallBackUseLogin<BaseResponse> callBack) {
        // oldPwd and newPwd are copied from specificParams and sent as given, with a fresh nonce
        // and signature.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorBaseResponse(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("oldPwd", specificParams.get("oldPwd"));
                mPair.put("newPwd", specificParams.get("newPwd"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().updatePwd(), mPair, callBack, new IRequestCallBack<BaseResponse>() {
                    @Override
                    public BaseResponse success(String json) throws Exception {
                        return new Gson().fromJson(json, BaseResponse.class);
                    }
                });
            }
        });
    }

    /**
     * 用工手机号码进行绑手机号
     */
    public static void bindPhone(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // The mobile is processed before the nonce request. The caller's whole map is then signed
        // and sent, with nonce and signature added to it in place. A null map is posted as null,
        // with no signature.
        disposeMobileParams(parm);

        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }
                if (parm != null) {
                    parm.put("nonce", nonce);
                    parm.put("signature", signatureParams(requestData, parm));
                }

                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().bindPhone(), parm, wrapperCallBack(14, LoginUrlConstants.getInstanse().bindPhone(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });
    }

    /**
     * @param parm     参数：mobile, code
     * @param callBack
     */
    public static void verifySms(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<VerifySmsResponse> callBack) {

        // The mobile is processed in the caller's map, but only mobile and code are copied into
        // the signed request.
        disposeMobileParams(parm);

        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    BaseResponse response = new VerifySmsResponse();
                    response.setRet(-1);
                    response.setMsg("请稍候再试");
                    callBack.onSuccess((VerifySmsResponse) response);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                // mobile is optional and copied only when present; code is always put, even if it
                // is null.
                if (parm.containsKey("mobile")) {
                    mPair.put("mobile", parm.get("mobile"));
                }
                mPair.put("code", parm.get("code"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().verifySms(), mPair, callBack, new IRequestCallBack<VerifySmsResponse>() {
                    @Override
                    public VerifySmsResponse success(String json) throws Exception {
                        return new Gson().fromJson(json, VerifySmsResponse.class);
                    }
                });
            }
        });
    }

    /**
     * 用工手机号码登录
     *
     * @param parm     用工手机号码登录所需参数
     * @param callBack
     */
    public static void loginQuick(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // mobile (after disposeMobileParams) and smsKey are signed and sent; the result is
        // monitored as login type 3.
        disposeMobileParams(parm);

        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("mobile", parm.get("mobile"));
                mPair.put("smsKey", parm.get("smsKey"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().quickLogin(), mPair, wrapperCallBack(3, LoginUrlConstants.getInstanse().quickLogin(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });

    }

    /**
     * 用工手机号码解绑登录
     *
     * @param parm     用工手机号码登录所需参数
     * @param callBack
     */
    public static void loginValidateMobile(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // No mobile processing happens here; only bizKey and smsKey are signed and sent, and the
        // result is monitored as login type 4.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("bizKey", parm.get("bizKey"));
                mPair.put("smsKey", parm.get("smsKey"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().loginValidateMobile(), mPair, wrapperCallBack(4, LoginUrlConstants.getInstanse().loginValidateMobile(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });

    }

    /**
     * 一键登录
     *
     * @param parm     用工手机号码登录所需参数
     * @param callBack
     */
    public static void oneKeyLogin(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // Two round trips with two nonces. The one-key nonce turns the token into a mobile and
        // key, then oneKeyLoginRequest fetches a login nonce. Any failure in the first step,
        // including a ret -1 lookup result, becomes a ret -1 login model through
        // newErrorLoginInfo.
        oneKeyLoginGetPhoneNum(requestData, parm, new IDataCallBackUseLogin<OneKeyLoginModel>() {
            @Override
            public void onSuccess(@Nullable OneKeyLoginModel object) {
                if (object == null || object.getRet() != 0) {
                    newErrorLoginInfo(callBack);
                    return;
                }
                if (object != null) {
                    // Double-brace initialisation creates an anonymous HashMap subclass holding
                    // the mobile and key returned by the lookup.
                    oneKeyLoginRequest(requestData, new HashMap<String, String>(){
                        {
                            put("mobile", object.getMobile());
                            put("key", object.getKey());
                        }
                    }, callBack);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });

    }

    /**
     * 一键登录
     *
     * @param parm     用工手机号码登录所需参数
     * @param callBack
     */
    public static void oneKeyLoginUseMobtech(final IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // Same two-step flow as oneKeyLogin, but the lookup sends the caller's entire parm map and
        // modifies it in place.
        oneKeyLoginGetPhoneNumUseMobtech(requestData, parm, new IDataCallBackUseLogin<OneKeyLoginModel>() {
            @Override
            public void onSuccess(@Nullable OneKeyLoginModel object) {
                if (object == null || object.getRet() != 0) {
                    newErrorLoginInfo(callBack);
                    return;
                }
                if (object != null) {
                    oneKeyLoginRequest(requestData, new HashMap<String, String>(){
                        {
                            put("mobile", object.getMobile());
                            put("key", object.getKey());
                        }
                    }, callBack);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });

    }

    /**
     * 一键登录（JVerify）
     *
     * @param map      取号所需参数
     * @param callBack
     */
    public static void jVerificationQuickLogin(final IRequestData requestData, final Map<String, String> map, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // Same two-step flow, with the JVerify lookup in the first step; only the token from map
        // is used there.
        oneKeyLoginGetPhoneNumForJVerify(requestData, map, new IDataCallBackUseLogin<OneKeyLoginModel>() {
            @Override
            public void onSuccess(@Nullable OneKeyLoginModel object) {
                if (object == null || object.getRet() != 0) {
                    newErrorLoginInfo(callBack);
                    return;
                }
                if (object != null) {
                    oneKeyLoginRequest(requestData, new HashMap<String, String>(){
                        {
                            put("mobile", object.getMobile());
                            put("key", object.getKey());
                        }
                    }, callBack);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });

    }

    /**
     * 一键登录
     *
     * @param parm     用工手机号码登录所需参数
     * @param callBack
     */
    public static void oneKeyLoginRequest(IRequestData requestData, final Map<String, String> parm, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {

        // Public second step shared by the one-key flows. mobile and key from parm are signed with
        // a login nonce and posted, and the result is monitored as login type 9.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("mobile", parm.get("mobile"));
                mPair.put("key", parm.get("key"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().oneKeyLogin(), mPair, wrapperCallBack(9, LoginUrlConstants.getInstanse().oneKeyLogin(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });

    }

    /**
     * 密码登录
     *
     * @param requestData
     * @param data        登录参数：account, password
     * @param callBack
     */
    public static void loginByPsw(final FragmentActivity activity, final IRequestData requestData, Map<String, String> data, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // account and password in the caller's map are replaced with LoginHelper.encryPsw output
        // before anything else. The plain account is kept in emailStr for the risk check.
        String emailStr = null;
        if (data != null) {
            if (data.containsKey("account")) {
                emailStr = data.get("account");
                data.put("account", LoginHelper.encryPsw(emailStr));
            }
            if (data.containsKey("password")) {
                data.put("password", LoginHelper.encryPsw(data.get("password")));
            }
        }

        // Raw type holding the wrapper. Every outcome below, including errors and the empty-nonce
        // case, goes through it and is therefore reported to LoginMonitor as login type 1.
        final IDataCallBackUseLogin finalCallBack = wrapperCallBack(1, LoginUrlConstants.getInstanse().loginByPsw(), callBack);

        final String finalRealEmail;
        // email_value is removed from the map. When it held a non-empty value, the risk check gets
        // no account; otherwise it gets the plain account.
        if (!TextUtils.isEmpty(data.remove("email_value"))) {
            finalRealEmail = null;
        } else {
            finalRealEmail = emailStr;
        }

        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (finalCallBack != null) {
                    finalCallBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable final String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(finalCallBack);
                    return;
                }
                VerifyManager.processRiskyVerify(activity, null, LoginBpIdConstants.getInstance().getLoginByPswBpId(), finalRealEmail, new IRiskVerifyCallback() {
                    @Override
                    public void onFail(int code, final String message) {
                        // Same rule as sendSms: code 1 goes ahead without an fdsOtp, and any other
                        // code ends with onError on the main thread.
                        if (1 != code) {
                            mHandle.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalCallBack != null) {
                                        finalCallBack.onError(code, message);
                                    }
                                }
                            });
                        } else {
                            request(null);
                        }
                    }

                    @Override
                    public void onSuccess(String fdsOtp) {
                        request(fdsOtp);
                    }

                    private void request(String fdsOtp) {
                        // Only the encrypted account and password, the nonce and an optional
                        // fdsOtp are signed and sent; other keys left in data are ignored.
                        Map<String, String> params = new HashMap<>();
                        if (data != null) {
                            params.put("account", data.get("account"));
                            params.put("password", data.get("password"));
                        }
                        params.put("nonce", nonce);
                        if (!TextUtils.isEmpty(fdsOtp)) {
                            params.put("fdsOtp", fdsOtp);
                        }
                        params.put("signature", signatureParams(requestData, params));

                        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().loginByPsw(), params, finalCallBack, new IRequestCallBack<LoginInfoModelNew>() {
                            @Override
                            public LoginInfoModelNew success(String json) throws Exception {
                                return new Gson().fromJson(json, LoginInfoModelNew.class);
                            }
                        });
                    }
                });

            }
        });


    }

    /**
     * 绑定第三方账号
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void bind(IRequestData requestData, Map<String, String> data, IDataCallBackUseLogin<BaseResponse> callBack) {
        // Posts the caller's map to the bind endpoint; no nonce or signature is added here.
        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().bindThird(), data, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return new Gson().fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 解除绑定第三方账号
     *
     * @param requestData
     * @param loginType
     * @param data
     * @param callBack
     */
    public static void unBindThird(IRequestData requestData, int loginType, Map<String, String> data, IDataCallBackUseLogin<BaseResponse> callBack) {
        // loginType selects the endpoint directly, without the ConstantsForLogin mapping that the
        // token calls use.
        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().getUnBindThird(loginType), data, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return new Gson().fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 改手机号，获取nonce
     *
     * @param requestData
     * @param data        需要前签
     * @param callBack
     */
    public static void changeBind(final IRequestData requestData, final Map<String, String> data, final IDataCallBackUseLogin<BaseResponse> callBack) {
        // Sends oldSmsKey and newSmsKey from data with a fresh nonce and signature; other keys in
        // data are not sent.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorBaseResponse(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("oldSmsKey", data.get("oldSmsKey"));
                mPair.put("newSmsKey", data.get("newSmsKey"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().changeBind(), mPair, callBack, new IRequestCallBack<BaseResponse>() {
                    @Override
                    public BaseResponse success(String json) throws Exception {
                        return new Gson().fromJson(json, BaseResponse.class);
                    }
                });
            }
        });
    }

    /**
     * 改绑， 手机验证码验证
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void changeBindCheckPhone(IRequestData requestData, Map<String, String> data, IDataCallBackUseLogin<BaseResponse> callBack) {
        // Passes data unchanged to a GET request; no nonce or signature is added.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().changeBindCheckPhone(), data, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return new Gson().fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 免密登录，获取nonce，前签
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void freePassportCheck(final IRequestData requestData, final Map<String, String> data, final IDataCallBackUseLogin<SimpleAuthInfo> callBack) {
        // Here an empty nonce ends in onError(-1, ...) rather than a ret -1 success model, unlike
        // the other nonce-based calls.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }


            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    if (callBack != null) {
                        callBack.onError(-1, "请稍候再试");
                    }
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("authCode", data.get("authCode"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().freePassportCheck(), mPair, callBack, new IRequestCallBack<SimpleAuthInfo>() {
                    @Override
                    public SimpleAuthInfo success(String json) throws Exception {
                        return new Gson().fromJson(json, SimpleAuthInfo.class);
                    }
                });
            }
        });
    }

    /**
     * 免密登录，获取nonce，前签
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void freePassportLogin(final IRequestData requestData, final Map<String, String> data, final IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // Same authCode-plus-nonce request as freePassportCheck, sent to the login endpoint and
        // monitored as login type 16.
        getLoginNone(requestData, new IDataCallBackUseLogin<String>() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(@Nullable String nonce) {
                if (TextUtils.isEmpty(nonce)) {
                    newErrorLoginInfo(callBack);
                    return;
                }

                Map<String, String> mPair = new HashMap<>();
                mPair.put("authCode", data.get("authCode"));
                mPair.put("nonce", nonce);
                mPair.put("signature", signatureParams(requestData, mPair));
                basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().freePassportLogin(), mPair, wrapperCallBack(16, LoginUrlConstants.getInstanse().freePassportLogin(), callBack), new IRequestCallBack<LoginInfoModelNew>() {
                    @Override
                    public LoginInfoModelNew success(String json) throws Exception {
                        return new Gson().fromJson(json, LoginInfoModelNew.class);
                    }
                });
            }
        });
    }

    /**
     * 免密登录授权
     *
     * @param requestData
     * @param callBack
     */
    public static void authState(IRequestData requestData, IDataCallBackUseLogin<AuthState> callBack) {
        // Sends an empty parameter map, not null.
        HashMap<String, String> params = new HashMap<>();
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().getAuthState(), params, callBack, new IRequestCallBack<AuthState>() {
            @Override
            public AuthState success(String json) throws Exception {
                return new Gson().fromJson(json, AuthState.class);
            }
        });
    }

    /**
     * 免密登录回调
     *
     * @param requestData
     * @param state
     * @param callBack
     */
    public static void authInfo(IRequestData requestData, String state, IDataCallBackUseLogin<AuthInfo> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // state is the only parameter sent, and no signature is added.
        params.put("state", state);
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().getAuthInfo(), params, callBack, new IRequestCallBack<AuthInfo>() {
            @Override
            public AuthInfo success(String json) throws Exception {
                return new Gson().fromJson(json, AuthInfo.class);
            }
        });
    }

    /**
     * 生成二维码
     *
     * @param requestData
     * @param params
     * @param callBack
     */
    public static void requestGenerateQRCode(IRequestData requestData, Map<String, String> params, final IGenerateCallBack callBack) {
        // Adapts the result to IGenerateCallBack. A decoded bitmap goes to qrcodeImage together
        // with its qr id, and anything else becomes onError(-1, ...). callBack must be non-null,
        // because both branches call it directly.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().generateQRCode(), params, new IDataCallBackUseLogin<QrcodeInfo>() {
            @Override
            public void onSuccess(@Nullable QrcodeInfo object) {
                if (object != null && object.getBitmap() != null) {
                    callBack.qrcodeImage(object.getBitmap(), object.getQrId());
                } else {
                    callBack.onError(-1, "请求图片出错");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new IRequestCallBack<QrcodeInfo>() {
            @Override
            public QrcodeInfo success(String json) throws Exception {
                QrcodeInfo qrcodeInfo = new Gson().fromJson(json, QrcodeInfo.class);
                // The Base64 image is decoded on the worker thread. BitmapFactory returns null for
                // bytes it cannot decode, and the onSuccess branch above reports that as an error.
                byte[] decode = Base64.decode(qrcodeInfo.getImg(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                qrcodeInfo.setBitmap(bitmap);
                return qrcodeInfo;
            }
        });
    }

    /**
     * 获取扫描结果的数据
     *
     * @param requestData
     * @param path
     * @param callBack
     */
    public static void requestQRResult(IRequestData requestData, String path, final IDataCallBackUseLogin<BaseResponse> callBack) {
        // path is used as the complete url, and null params are posted.
        basePostRequestParmasToJson(requestData, path, null, callBack, new IRequestCallBack<BaseResponse>() {
            @Override
            public BaseResponse success(String json) throws Exception {
                return new Gson().fromJson(json, BaseResponse.class);
            }
        });
    }

    /**
     * 读取绑定的信息
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void getBindStatus(IRequestData requestData, Map<String, String> data, IDataCallBackUseLogin<BindStatusResult> callBack) {
        // Passes data unchanged to a GET request and parses the whole reply into BindStatusResult.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().getBindStatus(), data, callBack, new IRequestCallBack<BindStatusResult>() {
            @Override
            public BindStatusResult success(String json) throws Exception {
                return new Gson().fromJson(json, BindStatusResult.class);
            }
        });
    }

    /**
     * 用来判断是否登录
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void checkIsLogin(IRequestData requestData, Map<String, String> data, IDataCallBackUseLogin<Boolean> callBack) {
        // A timestamp segment is appended to the url. The result is the login flag when ret is 0,
        // and false otherwise.
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().checkIsLogin() + "/" + System.currentTimeMillis(), data, callBack, new IRequestCallBack<Boolean>() {
            @Override
            public Boolean success(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                int result = jsonObject.optInt("ret");
                if (0 == result) {
                    return jsonObject.optBoolean("login");
                }
                return false;
            }
        });
    }

    /**
     * 新增用来判断是否登录详细信息
     *
     * @param requestData
     * @param data
     * @param callBack
     */
    public static void checkIsLoginHasReason(IRequestData requestData, Map<String, String> data, IDataCallBackUseLogin<HasLogin> callBack) {
        baseGetRequest(requestData, LoginUrlConstants.getInstanse().checkIsLogin() + "/" + System.currentTimeMillis(), data, callBack, new IRequestCallBack<HasLogin>() {
            @Override
            public HasLogin success(String json) throws Exception {
                // Returns the parsed HasLogin only when its ret is 0; otherwise callBack.onSuccess
                // receives null.
                HasLogin hasLogin = new Gson().fromJson(json, HasLogin.class);
                if (hasLogin.getRet() == 0) {
                    return hasLogin;
                }
                return null;
            }
        });
    }

    /**
     * 刷新token
     *
     * @param requestData
     * @param callBack
     */
    public static void refreshToken(IRequestData requestData, IDataCallBackUseLogin<RefreshTokenResult> callBack) {
        // Sends no parameters. Only the data part of the reply is returned, so the callback never
        // sees ret or msg.
        basePostRequestParmasToJson(requestData, LoginUrlConstants.getInstanse().refreshToken(), null, callBack, new IRequestCallBack<RefreshTokenResult>() {
            @Override
            public RefreshTokenResult success(String json) throws Exception {
                RefreshTokenModel model = new Gson().fromJson(json, RefreshTokenModel.class);
                return model.getData();
            }
        });
    }

    /**
     * Decorator used by the login calls: it forwards to the caller's callback, then reports the
     * outcome to LoginMonitor and, on success, to mLoginStateChange.
     */
    public static class DataCallBackUseLoginWrapper implements IDataCallBackUseLogin<LoginInfoModelNew> {

        /**
         * The caller's callback, which may be null, plus the monitoring type and path supplied by
         * wrapperCallBack.
         */
        private IDataCallBackUseLogin<LoginInfoModelNew> mCallBackUseLogin;
        private int mLoginType;
        private String mPath;

        public DataCallBackUseLoginWrapper(int mLoginType, String mPath, IDataCallBackUseLogin<LoginInfoModelNew> mCallBackUseLogin) {
            this.mLoginType = mLoginType;
            this.mPath = mPath;
            this.mCallBackUseLogin = mCallBackUseLogin;
        }

        @Override
        public void onError(int code, String message) {
            if (mCallBackUseLogin != null) {
                mCallBackUseLogin.onError(code, message);
            }

            // Every error delivered here is reported as a failure, whether it comes from delivery,
            // the nonce step or the risk check.
            LoginMonitor.onLoginFail(mLoginType, mPath, code, message);
        }

        @Override
        public void onSuccess(@Nullable LoginInfoModelNew object) {
            if (mCallBackUseLogin != null) {
                mCallBackUseLogin.onSuccess(object);
            }

            // ret is not inspected, so models with ret -1 built by newErrorLoginInfo also reach
            // onLoginSuccess and LoginMonitor.onLoginSuccess.
            if (mLoginStateChange != null) {
                mLoginStateChange.onLoginSuccess(object);
            }

            LoginMonitor.onLoginSuccess(mLoginType, mPath);
        }

        /**
         * Monitoring-only failure record. handleRequestCode calls it after taking over a reply,
         * and in that case the caller's callback is never invoked.
         */
        public void recordOnError(int code, String message) {
            LoginMonitor.onLoginFail(mLoginType, mPath, code, message);
        }
    }


    /**
     * 设置登录的监听
     *
     * @param loginStateChange
     */
    public static void setLoginStateChangeListener(ILoginStateChange loginStateChange) {
        // Replaces the single shared listener; passing null stops the logout and login-success
        // notifications.
        mLoginStateChange = loginStateChange;
    }

    /**
     * Callers build the WeakReference themselves, so the handler stays registered only while
     * something else keeps it reachable.
     */
    public static void setHandleRequestCode(WeakReference<IHandleRequestCode> handleRequestCode) {
        mHandleRequestCode = handleRequestCode;
    }

    public static final String KEY_IS_ENCRYED = "KEY_IS_ENCRYED_FROM_SDK";
    /**
     * Tag used by debugLog. As a compile-time constant it is usable from the methods above,
     * regardless of where it is declared.
     */
    public static final String TAG = "LoginRequest";

    /**
     * Changes parm in place. An encryptedMobile entry is moved to mobile unchanged. Otherwise a
     * mobile longer than 30 characters is left as is, and a shorter one, for example 11 digits, is
     * replaced with LoginHelper.encryPsw output. A null map, or a map with neither key, is left
     * untouched.
     */
    private static void disposeMobileParams(Map<String, String> parm) {
        if (parm == null) {
            return;
        }
        if (parm.containsKey("encryptedMobile")) {
            parm.put("mobile", parm.remove("encryptedMobile"));
        } else if (parm.containsKey("mobile")) {
            String mobileStr = parm.get("mobile");
            if (mobileStr != null && mobileStr.length() > 30) {
                return;
            }
            parm.put("mobile", LoginHelper.encryPsw(parm.get("mobile")));
        }
    }
}
