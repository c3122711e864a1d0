/*
 * Process-wide client that talks to a remote static-data service through RPC service proxies. The
 * constructor builds options from the given key and asks the RPC client for an upload proxy and a
 * fetch proxy. fetch hands the request to an UploadTask thread and polls the static result field,
 * which that task writes through setResult. check sends an upload and reads a success flag from
 * the JSON reply.
 */
package app.rpc;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.h_2;

import common.CommonUtils;
import fetch.FetchService;
import model.ConfigStartup;
import model.LoadControl2;
import upload.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

import rpcclient.OaidHelper;
import rpcclient.StateTransitions;

public final class StaticDataClient implements StaticDataService
{
	public static StaticDataClient instance;
	/**
	 * Static and volatile so the worker thread's write is seen by the polling thread; it is shared
	 * by every caller, which is why fetch runs under FETCH_LOCK.
	 */
	public static volatile LoadControl2 result;
	private static final Object FETCH_LOCK = new Object();
	public StateTransitions rpcClient = null;
	public FetchService fetchService = null;
	public      UploadService   uploader   = null;

	public static FetchService getFetchService(StaticDataClient client)
	{
		return client.fetchService;
	}

	public static LoadControl2 getResult()
	{
		return result;
	}

	public static LoadControl2 setResult(LoadControl2 value)
	{
		result = value;
		return value;
	}

	public StaticDataClient(Context paramContext, String paramString)
	{
		OaidHelper localRPCOptions = new OaidHelper();
		localRPCOptions.setKey(paramString);
		StateTransitions localRPCClient = new h_2(paramContext);
		rpcClient = localRPCClient;
		uploader = rpcClient.getService(UploadService.class, localRPCOptions);
		fetchService = rpcClient.getService(FetchService.class, localRPCOptions);
	}

	public static synchronized StaticDataClient getInstance(Context paramContext, String paramString)
	{
		// Only the first call's context and key are used; later calls get the same instance
		// whatever they pass.
		if (instance == null)
		{
			instance = new StaticDataClient(paramContext, paramString);
		}
		return instance;
	}

	@Override
	public final LoadControl2 fetch(ConfigStartup paramRequest)
			throws InterruptedException
	{
		synchronized (FETCH_LOCK)
		{
		int i = 0;
		int j = 50;
		if (fetchService != null)
		{
			// Clearing first makes the loop below wait for this call's result instead of returning
			// one left over from an earlier fetch.
			result = null;
			new Thread(new UploadTask(this, paramRequest)).start();
			// Wait up to 300 seconds for the worker thread to publish a result
			i = 300000;
			while ((result == null) && (i >= 0))
			{
				Thread.sleep(j);
				i -= j;
			}
		}
		// Returns null if the wait runs out, and the field unchanged when fetchService is null.
		return result;
		}
	}

	@Override
	public final boolean check(String request)
			throws JSONException
	{
		// Empty input returns false without any remote call.
		if (CommonUtils.isEmpty(request))
		{
			return false;
		}
		boolean success = false;
		UploadService uploader = this.uploader;
		String requestResult = null;
		JSONObject response = null;
		if (uploader != null)
		{
			// Any failure in validation or upload is swallowed and treated as no reply, which
			// gives false.
			try
			{
				CommonUtils.validate(request);

				requestResult = uploader.upload();
			} catch (Throwable t)
			{
				requestResult = null;
			}

			if (!CommonUtils.isEmpty(requestResult))
			{
				// A reply that is not JSON, or that lacks the success key, raises JSONException to
				// the caller.
				response = new JSONObject(requestResult);
				success = (Boolean) response.get("success");
			}
		}

		return success;
	}
}
