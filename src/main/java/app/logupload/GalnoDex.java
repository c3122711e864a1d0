/*
 * Lazily creates one process-wide wrapper around the MmkvUtil store "xm_log_mmkv" and exposes int
 * reads and writes and string reads on it. Creation uses double-checked locking on the volatile
 * instance field.
 */
package app.logupload;

import android.content.Context;
import android.text.TextUtils;

import app.storage3.MmkvUtil;

public class GalnoDex {
    public MmkvUtil kv;

    public GalnoDex(Context context){
        MmkvUtil.initialize(context);
        kv=MmkvUtil.getInstance("xm_log_mmkv");
    }

    public volatile static GalnoDex instance;
    public static GalnoDex getInstance(Context context){
        if(instance==null){
            synchronized (GalnoDex.class){
                if(instance==null){
                    // The application context is used so the singleton never keeps a caller's
                    // Activity alive.
                    instance=new GalnoDex(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getInt(String key,int defaultValue){
        // A null or empty key returns the default without touching the store, and putInt and
        // getString skip such keys the same way.
        if(TextUtils.isEmpty(key)) return defaultValue;
        return kv.getInt(key,defaultValue);
    }

    public void putInt(String key,int value){
        if(TextUtils.isEmpty(key)) return;
        kv.putInt(key,value);
    }

    public String getString(String key){
        if(TextUtils.isEmpty(key)) return null;
        return kv.getString(key);
    }
}
