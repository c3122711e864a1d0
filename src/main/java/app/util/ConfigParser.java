/*
 * Converts JSON configuration text into entity objects. parseUrls fills ws, wss, http and https
 * endpoint lists from "ginger_endpoints" and, when asked, from "static_ginger_endpoints";
 * parseServiceConfig reads integer settings from sections of "app_config" and derives one logger
 * URL. Both read arrays through parseStringList, which returns an empty list instead of failing
 * when a section, key or element is missing or unusable, so only unparsable top-level text makes
 * them return null.
 */
package app.util;

import android.text.TextUtils;

import com.xscore.entity.BasicUrlsEntity;
import com.xscore.entity.GingerEndpointsEntity;
import com.xscore.entity.ServiceConfigEntity;
import com.xscore.entity.StaticGingerEndpointsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * Returns a new list on each call, never null; an empty name yields an empty list without
     * touching jsonObject.
     */
    public static ArrayList<String> parseStringList(JSONObject jsonObject, String name){
        if(TextUtils.isEmpty(name)){
            return new ArrayList<String>();
        }
        JSONArray jsonArray;
        try {
            // When jsonObject is null, as when a caller's optJSONObject found no such section,
            // this call throws NullPointerException and the catch below returns an empty list; a
            // key holding something other than an array gives null here.
            jsonArray = jsonObject.optJSONArray(name);
        }catch (Exception e){
            return new ArrayList<String>();
        }
        if(jsonArray == null){
            return new ArrayList<String>();
        }
        ArrayList<String> stringArrayList = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // An element that getString rejects is logged and skipped, so the list can be
                // shorter than the array.
                stringArrayList.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringArrayList;
    }
    /**
     * For input {"ginger_endpoints":{"ws":["a"]}} the ws list is ["a"] and the other three are
     * empty; the static entity is set only when showStatic is true, and if that section is absent
     * its lists are all empty.
     */
    public static BasicUrlsEntity parseUrls(String content,boolean showStatic){
        BasicUrlsEntity urlsEntity = new BasicUrlsEntity();
        try {
            JSONObject object = new JSONObject(content);

            JSONObject gingerObject = object.optJSONObject("ginger_endpoints");
            GingerEndpointsEntity gingerEndpointsEntity = new GingerEndpointsEntity();
            gingerEndpointsEntity.setWs(parseStringList(gingerObject, "ws"));
            gingerEndpointsEntity.setWss(parseStringList(gingerObject, "wss"));
            gingerEndpointsEntity.setHttp(parseStringList(gingerObject, "http"));
            gingerEndpointsEntity.setHttps(parseStringList(gingerObject, "https"));
            urlsEntity.setGingerEndpoints(gingerEndpointsEntity);

            if(showStatic){
                JSONObject staticGingerObject = object.optJSONObject("static_ginger_endpoints");
                StaticGingerEndpointsEntity staticGingerEndpointsEntity = new StaticGingerEndpointsEntity();
                staticGingerEndpointsEntity.setWs(parseStringList(staticGingerObject, "ws"));
                staticGingerEndpointsEntity.setWss(parseStringList(staticGingerObject, "wss"));
                staticGingerEndpointsEntity.setHttp(parseStringList(staticGingerObject, "http"));
                staticGingerEndpointsEntity.setHttps(parseStringList(staticGingerObject, "https"));
                urlsEntity.setStaticGingerEndpoints(staticGingerEndpointsEntity);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return urlsEntity;
    }


    public static ServiceConfigEntity parseServiceConfig(String content) {
        ServiceConfigEntity result = new ServiceConfigEntity();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject app_config = jsonObject.optJSONObject("app_config");
            if (app_config != null) {
                JSONObject ginger_dynamic_route = app_config.optJSONObject("ginger_dynamic_route");
                if (ginger_dynamic_route != null) {
                    ServiceConfigEntity.GingerDynamicRouteBean gingerDynamicRouteBean = new ServiceConfigEntity.GingerDynamicRouteBean();
                    // optInt gives 0 when a key is missing or not numeric, so absent settings read
                    // as 0; each bean is built and set only when its section object exists.
                    gingerDynamicRouteBean.setLogLevel(ginger_dynamic_route.optInt("log_level"));
                    gingerDynamicRouteBean.setForceRenew(ginger_dynamic_route.optInt("force_renew"));
                    result.setGingerDynamicRoute(gingerDynamicRouteBean);
                }
                JSONObject ginger_sdk = app_config.optJSONObject("ginger_sdk");
                if (ginger_sdk != null) {
                    ServiceConfigEntity.GingerSdkBean gingerSdkBean = new ServiceConfigEntity.GingerSdkBean();
                    gingerSdkBean.setIsAutoUploadCrashLog(ginger_sdk.optInt("is_auto_upload_crash_log"));
                    gingerSdkBean.setLogLevel(ginger_sdk.optInt("log_level"));
                    result.setGingerSdk(gingerSdkBean);
                }
                JSONObject ginger_app_sdk = app_config.optJSONObject("ginger_app_sdk");
                if (ginger_app_sdk != null) {
                    ServiceConfigEntity.GingerAppSdkBean gingerAppSdkBean = new ServiceConfigEntity.GingerAppSdkBean();
                    gingerAppSdkBean.setLogLevel(ginger_app_sdk.optInt("log_level"));
                    result.setGingerAppSdk(gingerAppSdkBean);
                }
                JSONObject logger_endpoints = app_config.optJSONObject("logger_endpoints");
                ArrayList<String> strings = parseStringList(logger_endpoints, "https");
                if (strings != null && !strings.isEmpty()) {
                    result.setLoggerEndpoint("https://" + strings.get(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed content discards anything already parsed, and the caller receives null.
            result = null;
        }
        return result;
    }
}
