/*
 * Singleton that attaches a HostSelectionInterceptor to an OkHttpClient.Builder for a given
 * service tag. It keeps one interceptor per tag, so builders configured with the same tag share
 * that interceptor and its retry count.
 */
package com.dravaren.vtloginsdk.network.urlswitch;

import android.util.ArrayMap;

import com.dravaren.vtloginsdk.utils.CommonUtils;

import okhttp3.OkHttpClient;

public class VTUrlManager {

    private static final String TAG = "VTUrlManager";

    //HostSelectionInterceptor本地维护了一套基于服务名映射的拦截器Map
    private ArrayMap<String,HostSelectionInterceptor> mHostInterceptorMap;

    private VTUrlManager() {
        mHostInterceptorMap = new ArrayMap<>();
    }

    /**
     * The holder class is loaded, and the instance created, on the first call; class loading makes
     * this creation happen only once.
     */
    public static VTUrlManager getInstance(){
        return SingletonHolder.sInstance;
    }

    /**
     * Creates and stores the interceptor the first time a tag is seen and returns the stored one
     * after that.
     */
    private HostSelectionInterceptor getInterceptorByServiceTag(String serviceTag){
        HostSelectionInterceptor interceptor = mHostInterceptorMap.get(serviceTag);
        if( interceptor == null ){
            interceptor = new HostSelectionInterceptor(serviceTag);
            mHostInterceptorMap.put(serviceTag,interceptor);
        }
        return interceptor;
    }


    /**
     * Returns the same builder so calls can be chained. Calling it twice on one builder adds the
     * interceptor twice.
     */
    public OkHttpClient.Builder with(String serviceTag,OkHttpClient.Builder builder){
        CommonUtils.checkNotNull(builder,"builder cannot be null");
        return builder.addInterceptor(getInterceptorByServiceTag(serviceTag));
    }

    public static class SingletonHolder{
        private static final VTUrlManager sInstance = new VTUrlManager();
    }

}
