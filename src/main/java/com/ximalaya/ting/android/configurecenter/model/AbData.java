/*
 * Parses and verifies plan responses. Gson maps the JSON into ret, msg, maxId, signature and
 * plans. The raw plans array is then re-serialized and passed under the key "plans" to the
 * caller's ICreateSignature, and the plans are returned only if that computed signature equals the
 * response's signature. The two parsers differ in two ways. parseAbData returns null when plans is
 * absent and stores maxId in the static Plan.MAX_ID. parseAbSyncData returns an empty list for
 * absent plans and leaves MAX_ID untouched.
 */
package com.ximalaya.ting.android.configurecenter.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbData {

    public int ret;
    public String msg;
    public long maxId;
    public String signature;
    public List<Plan> plans;


    @Nullable
    public static List<Plan> parseAbData(String jsonString, ICreateSignature iCreateSignature){
        if(jsonString == null){
            return null;
        }
        AbData abData = null;
        try {
            abData = new Gson().fromJson(jsonString, AbData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(abData == null){
            return null;
        }
        if(abData.ret!= 0){
            return null;
        }
        if(abData.plans == null){
            return null;
        }
        boolean verifySuc = false;
        JsonParser jsonParser = new JsonParser();
        JsonObject object = null;
        try {
            object = jsonParser.parse(jsonString).getAsJsonObject();
            // The signature is computed over the array text as JsonParser re-serializes it, not
            // over the mapped Plan objects, so the check does not depend on which fields Gson
            // filled.
            String plans = object.get("plans").getAsJsonArray().toString();
            Map<String, String> map = new HashMap<>();
            map.put("plans", plans);
            String sign = iCreateSignature.createSignature(map);
            // A null signature field throws here and is caught below, so an unsigned response
            // yields null rather than unverified plans.
            verifySuc = abData.signature.equals(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(!verifySuc){
            return null;
        }
        // Set only after verification succeeds, so a rejected response never changes the value
        // shared by all plans.
        Plan.MAX_ID = abData.maxId;
        return abData.plans;
    }

    public static List<Plan> parseAbSyncData(String jsonString, ICreateSignature iCreateSignature){
        if(jsonString == null){
            return null;
        }
        AbData abData = null;
        try {
            abData = new Gson().fromJson(jsonString, AbData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(abData == null){
            return null;
        }
        if(abData.ret != 0){
            return null;
        }
        if(abData.plans == null){
            // A successful response without plans gives an empty list, so callers can tell "no
            // plans" apart from a failed or unverified parse, which gives null.
            return new ArrayList<>();
        }
        boolean verifySuc = false;
        JsonParser jsonParser = new JsonParser();
        JsonObject object = null;
        try {
            object = jsonParser.parse(jsonString).getAsJsonObject();
            String plans = object.get("plans").getAsJsonArray().toString();
            Map<String, String> map = new HashMap<>();
            map.put("plans", plans);
            String sign = iCreateSignature.createSignature(map);
            verifySuc = abData.signature.equals(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if(!verifySuc){
            return null;
        }
        return abData.plans;
    }
}
