/*
 * Holds three process-wide maps from name to EventCallback, reached through a lazily created
 * shared instance. Callers register and look up callbacks by changing the returned maps directly,
 * and the registry adds no locking around them.
 */
package app.listeners;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry
{
    public static volatile CallbackRegistry instance;

    public Map<String, EventCallback> primaryCallbacks;
    public Map<String, EventCallback> secondaryCallbacks;
    public Map<String, EventCallback> tertiaryCallbacks;

    public CallbackRegistry()
    {
        primaryCallbacks=new HashMap<String, EventCallback>();
        secondaryCallbacks=new HashMap<String, EventCallback>();
        tertiaryCallbacks = new HashMap<String, EventCallback>();
    }

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first read see a fully
     * built instance, and the lock ensures the instance is created only once.
     */
    public static CallbackRegistry getInstance()
    {
        if (instance!=null)
        {
            return instance;
        }
        synchronized (CallbackRegistry.class)
        {
            if(instance==null)
            {
                instance = new CallbackRegistry();
            }
        }
        return instance;
    }

    public Map<String, EventCallback> getSecondaryCallbacks() {
        return secondaryCallbacks;
    }

    public Map<String, EventCallback> getPrimaryCallbacks() {
        return primaryCallbacks;
    }

    public Map<String, EventCallback> getTertiaryCallbacks() {
        return tertiaryCallbacks;
    }
}
