/*
 * Reports an A/B test id to the app logger as a one-field JSON object under the type xabtest and
 * the subtype dispatchLog. A JSON failure is only printed.
 */
package com.ximalaya.ting.kid.service.startup;

import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper;
import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PeldeViaHelper implements ILogHelper {
    @Override
    public void log(String abtestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For an id of 42 the logged payload is {"xabtestId":"42"}. A null id leaves the
            // object empty, because org.json's put removes the key when the value is null.
            jsonObject.put("xabtestId", abtestId);
            XmLogger.log("xabtest","dispatchLog",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
