/*
 * Returns the edge configuration entity on success, or an integer code with an error message.
 */
package com.dravaren.vtloginsdk.login.callback;

import com.dravaren.vtloginsdk.login.entitys.EdgeConfigEntity;

public interface EdgeConfigCallback {

    void onGetEdgeConfigSuccess(EdgeConfigEntity result);

    void onGetEdgeConfigFail(int code, String errMessage);
}
