/*
 * Decides whether a URL's host falls under an allowed domain. The fixed built-in list is checked
 * first. Next comes a list loaded from the configuration center under "sys" /
 * "hybrid_internal_domain". Last, in debug builds only, the URL is checked against local host
 * prefixes. As a config fetch callback, each successful update reloads the loaded list. That list
 * is a CopyOnWriteArrayList, so iterating it in isAllowedUrl does not throw if a reload changes it
 * at the same time.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import app.util5.Logger2;
import app.config2.ServiceException;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainChecker implements IConfigureCenter.ConfigFetchCallback {

    /**
     * The instance is created when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static DomainChecker instance = new DomainChecker();

        public static DomainChecker getInstance() {
            return instance;
        }
    }

    public List<String> domains;

    public List<String> internalDomains;

    public static final List<String> debugHosts = Arrays.asList("127.0.0.1");


    public DomainChecker() {

        domains = Arrays.asList("ximalaya.com", "xmcdn.com", "sylador.com");
        internalDomains = new CopyOnWriteArrayList<>();
    }

    public static DomainChecker getInstance() {
        return Holder.getInstance();
    }


    public boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = hostOf(url);

        if (host != null && domains.size() > 0) {
            for (String allowed : domains) {
                if (matchesDomain(host, allowed)) {
                    return true;
                }
            }
        }

        if (host != null && internalDomains.size() > 0) {
            for (String allowed : internalDomains) {
                if (matchesDomain(host, allowed)) {
                    return true;
                }
            }
        }

        if (ConstantsOpenSdk.isDebug && debugHosts != null) {
            for (int i = 0; i < debugHosts.size(); i++) {
                if (url.startsWith(debugHosts.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    private static String hostOf(String url) {
        String trimmed = url.trim();
        Uri uri = Uri.parse(trimmed);
        String host = uri.getHost();
        if (host == null && uri.getScheme() == null) {
            host = Uri.parse("http://" + trimmed).getHost();
        }
        return TextUtils.isEmpty(host) ? null : host.toLowerCase(Locale.ROOT);
    }

    /**
     * Normalizes the listed domain by trimming it, lowercasing it and dropping one leading dot, so
     * ".xmcdn.com" works like "xmcdn.com". Null or empty domains never match. For example,
     * "img.xmcdn.com" matches "xmcdn.com", while "xmcdn.com.cn" does not.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (domain == null) {
            return false;
        }
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return host.equals(d) || host.endsWith("." + d);
    }


    @Override
    public void onRequestError() {

    }

    @Override
    public void onUpdateSuccess() {
        loadInternalDomains();
    }


    /**
     * Empties the list before reading the config. If the key is missing or the JSON is malformed,
     * the list therefore stays empty and does not keep older entries. The expected shape is
     * {"domains": [...]}. Blank items are skipped and the rest are trimmed. A missing "domains"
     * key throws a JSONException from getJSONArray, and that exception is caught below.
     */
    public final void loadInternalDomains() {
        if (internalDomains != null && internalDomains.size() > 0) {
            internalDomains.clear();
        }

        String domainJson = null;

        try {
            domainJson = ConfigureCenterImpl.getInstance().getString("sys", "hybrid_internal_domain");
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(domainJson)) {
            Logger2.log("InternalDomainCheck", "InternalDomainCheck " + domainJson);
            try {
                JSONObject jsonObject = new JSONObject(domainJson);
                JSONArray domainArray = jsonObject.getJSONArray("domains");
                if (domainArray != null && domainArray.length() > 0) {
                    for (int i = 0; i < domainArray.length(); i++) {
                        String domain = domainArray.optString(i);
                        if (!TextUtils.isEmpty(domain)) {
                            internalDomains.add(domain.trim());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
