/*
 * Holds the SSO login token fields in a lazily created singleton, and most setters also write
 * their value to PreferenceStore under a fixed key. saveSsoToken copies a whole token bean through
 * those setters.
 */
package app.auth;

import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XmlyAuth2SsoTokenBean;

import app.util2.PreferenceStore;

public class TokenStore {
    
    /**
     * Being volatile, together with the double-checked lock in getInstance, lets at most one
     * instance be created and lets other threads see it fully constructed.
     */
    public static volatile TokenStore instance = null;
    public String uid = "";
    public String accessToken = "";
    public String refreshToken = "";
    public long expiresAtTime = 0;
    public long expiresAt = 0;
    public String scope = "";
    public String deviceId = "";

    
    public static TokenStore getInstance() {
        if (instance == null) {
            synchronized (TokenStore.class) {
                if (instance == null) {
                    instance = new TokenStore();
                }
            }
        }
        return instance;
    }

    
    /**
     * Each setter call updates the field and, except for setExpiresAt, writes the value to
     * preferences at once, so a failure partway leaves earlier fields already saved.
     */
    public void saveSsoToken(XmlyAuth2SsoTokenBean ssoTokenBean) {
        setUid(ssoTokenBean.getUid());
        setAccessToken(ssoTokenBean.getToken());
        setRefreshToken(ssoTokenBean.getRefreshToken());
        // Both expiry fields take the same getExpiresAt value, but only expiresAtTime is
        // persisted; setExpiresAt keeps its value in memory only.
        setExpiresAtTime(ssoTokenBean.getExpiresAt());
        setExpiresAt(ssoTokenBean.getExpiresAt());
        setScope(ssoTokenBean.getScope());
        setDeviceId(ssoTokenBean.getDeviceId());
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        PreferenceStore.getInstance().putString("access_token", accessToken);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        PreferenceStore.getInstance().putString("device_id", deviceId);
    }

    public void setExpiresAtTime(long expiresAtTime) {
        this.expiresAtTime = expiresAtTime;
        PreferenceStore.getInstance().putLong("expires_at_time", expiresAtTime);
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        PreferenceStore.getInstance().putString("refresh_token", refreshToken);
    }

    public void setScope(String scope) {
        this.scope = scope;
        PreferenceStore.getInstance().putString("scope", scope);
    }

    public void setUid(String uid) {
        this.uid = uid;
        PreferenceStore.getInstance().putString("uid", uid);
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
