/*
 * Carries one response source: each constructor sets only its own field, and
 * CompositeConnectionManager takes the async path whenever asyncResponse is non-null.
 */
package app.network.composite;

import com.ximalaya.ting.kid.data.web.compositeconnection.IAsyncResponse;
import com.ximalaya.ting.kid.data.web.compositeconnection.ISyncResponse;

public class ResponseHolder {
    public IAsyncResponse asyncResponse;
    public ISyncResponse syncResponse;

    public ResponseHolder(ISyncResponse syncResponse) {
        this.syncResponse = syncResponse;
    }
    public ResponseHolder(IAsyncResponse asyncResponse) {
        this.asyncResponse = asyncResponse;
    }
}
