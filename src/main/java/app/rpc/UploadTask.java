/*
 * Runs on the worker thread started by StaticDataClient.fetch, calls the client's fetch proxy and
 * publishes the reply through setResult. Any failure is published as a result with success false
 * and the stack trace in its message, so the waiting fetch loop ends at once instead of running to
 * its timeout.
 */
package app.rpc;

import common.CommonUtils;
import model.ConfigStartup;
import model.LoadControl2;

public final class UploadTask
		implements Runnable
{
	public final StaticDataClient owner;
	public final ConfigStartup request;

	public UploadTask(StaticDataClient client, ConfigStartup request)
	{
		this.owner = client;
		this.request = request;
	}

	@Override
	public final void run()
	{
		try
		{
			LoadControl2 rpcResult = StaticDataClient
					.getFetchService(owner).fetch();
			StaticDataClient.setResult(rpcResult);
		} catch (Throwable e)
		{
			LoadControl2 r = new LoadControl2();
			r.success = false;
			r.message = ("static data rpc upload error, " + CommonUtils.stackTraceString(e));
			StaticDataClient.setResult(r);

			CommonUtils.stackTraceString(e);
		}

	}
}
