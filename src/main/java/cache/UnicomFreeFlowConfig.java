/*
 * Persists one boolean free-flow switch in PreferenceStore under a fixed key, and reads false
 * until it is set; callers share the single static instance.
 */
package cache;

import app.util2.PreferenceStore;

public final class UnicomFreeFlowConfig {

    public static final UnicomFreeFlowConfig instance = new UnicomFreeFlowConfig();

    public final boolean isUnicomFreeFlowEnabled() {
        return PreferenceStore.getInstance().getBoolean("enable_unicom_free_flow", false);
    }

    public final void setUnicomFreeFlowEnabled(boolean enable) {
        PreferenceStore.getInstance().putBoolean("enable_unicom_free_flow", enable);
    }
}
