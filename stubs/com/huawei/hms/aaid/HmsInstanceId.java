// Stand-in for the Huawei HMS push SDK (com.huawei.hms), which no registry serves. There is no
// HMS Core here: no token is ever issued and no message arrives.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    /** Status of a call when HMS Core is not there to answer it. */
    private static final int ERROR_CLIENT_API_INVALID = 907135003;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(ERROR_CLIENT_API_INVALID, "HMS Core is not available");
    }
}
