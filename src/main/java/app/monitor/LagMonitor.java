/*
 * Holds a process-wide LagMonitor, created lazily through a holder class on the first getInstance
 * call. It keeps an enabled flag whose clearing stops and resets LagWatcher, plus three small
 * insertion-ordered maps.
 */
package app.monitor;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import app.lag.LagWatcher;
import app.util5.Logger2;

public class LagMonitor {
    public boolean enabled;
    public final Gson gson = new Gson();

    public Map<Long,Object> recentEntries=new LinkedHashMap<Long,Object>(){
        @Override
        public boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            // The check runs after each insert with the new size, so a third entry evicts the
            // oldest and at most two entries remain. The other two maps follow the same rule.
            return size()>=3;
        }
    };
    public Map<Long,Object> recentSamples=new LinkedHashMap<Long,Object>(){
        @Override
        public boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return size()>=3;
        }
    };
    public Map<Long,Object> recentEvents=new LinkedHashMap<Long,Object>(){
        @Override
        public boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return size()>=3;
        }
    };



    public static class SingletonHolder{
        public static final LagMonitor INSTANCE = new LagMonitor();

        public static LagMonitor getInstance(){
            return INSTANCE;
        }
    }

    public static LagMonitor getInstance(){
        return SingletonHolder.getInstance();
    }

    public LagMonitor(){

    }

    public void setEnabled(boolean enabled){
        this.enabled=enabled;
        Logger2.info("laglistener","setEnable"+enabled);
        // Disabling stops LagWatcher and then resets it, while enabling only sets the flag and
        // logs it.
        if (!enabled){
            LagWatcher.stop();
            LagWatcher.reset();
        }
    }

    public boolean getEnabled(){
        return enabled;
    }

}
