/*
 * Caches the music, FM and child sections of a beginner info list in one shared instance, so other
 * code can read them through the three getters. The sections are filled from a JSON string, from
 * an already parsed bean, or by a network request through XYRequestManager. Each path writes all
 * three fields together. A null bean leaves the earlier values in place. The getters return null
 * until one of these paths has stored a non-null bean.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.newguide.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.bean.BeginnerInfoListBean;
import com.sylador.xiaoyasmartdevice.http.XYRequestManager;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class BeginnerInfoListApi {

    /**
     * The next three fields are the cached sections, written only as a group by a non-null bean.
     */
    private BeginnerInfoListBean.MusicBean mBeginnerMusicBean;
    private BeginnerInfoListBean.FmBean mBeginnerFmBean;
    private BeginnerInfoListBean.ChildBean mBeginnerChildBean;
    /**
     * Replaced by a new manager on every loadBeginnerList call.
     */
    private XYRequestManager mXYRequestManager;

    private BeginnerInfoListApi() {
    }

    public static BeginnerInfoListApi getInstance() {
        AppMethodBeat.i(7346);
        BeginnerInfoListApi beginnerInfoListApi = ProviderHolder.M_INSTANCE;
        AppMethodBeat.o(7346);
        return beginnerInfoListApi;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class ProviderHolder {
        private static final BeginnerInfoListApi M_INSTANCE;

        static {
            AppMethodBeat.i(7345);
            M_INSTANCE = new BeginnerInfoListApi();
            AppMethodBeat.o(7345);
        }
    }

    public BeginnerInfoListBean.MusicBean getMusicBean(){
        return mBeginnerMusicBean;
    }

    public BeginnerInfoListBean.FmBean getFmBean(){
        return mBeginnerFmBean;
    }

    public BeginnerInfoListBean.ChildBean getChildBean(){
        return mBeginnerChildBean;
    }

    /**
     * Malformed JSON is caught and printed, so the cache keeps its previous values.
     */
    public  void setBeginnerInitBean(String beanString){
        AppMethodBeat.i(7347);
        try {
            setBeginnerInitBean(new Gson().fromJson(beanString, BeginnerInfoListBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7347);
    }
    /**
     * A non-null bean overwrites all three fields, even where its getters return null.
     */
    public  void setBeginnerInitBean(BeginnerInfoListBean beanInfo){
        AppMethodBeat.i(7348);
        if (beanInfo != null) {
            mBeginnerMusicBean = beanInfo.getMusic();
            mBeginnerFmBean = beanInfo.getFm();
            mBeginnerChildBean = beanInfo.getChild();
        }
        AppMethodBeat.o(7348);
    }
    /**
     * onSucceed fires even when the response bean is null, in which case the cache is not changed.
     */
    public void loadBeginnerList(BeginnerListCallback callback){
        AppMethodBeat.i(7349);
        mXYRequestManager = new XYRequestManager();
        mXYRequestManager.getBeginnerInfoList(new IDataCallBack<BeginnerInfoListBean>() {
            @Override
            public void onSuccess(@Nullable BeginnerInfoListBean beanInfo) {
                AppMethodBeat.i(7342);
                if(beanInfo != null){
                    mBeginnerMusicBean = beanInfo.getMusic();
                    mBeginnerFmBean = beanInfo.getFm();
                    mBeginnerChildBean = beanInfo.getChild();
                }
                // The callback may be null, and then the result is only cached.
                if (callback != null) {
                    callback.onSucceed();
                }
                AppMethodBeat.o(7342);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                AppMethodBeat.i(7343);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
                AppMethodBeat.o(7343);
            }
        });
        AppMethodBeat.o(7349);
    };
    /**
     * Receives the outcome of loadBeginnerList. The cached beans are already updated when
     * onSucceed runs.
     */
    public interface BeginnerListCallback{

        void onSucceed();

        void onFailed(int code, String message);

    }
}
