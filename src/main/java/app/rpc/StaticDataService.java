/*
 * Contract for a blocking fetch of startup data and a check on a string that reports success or
 * failure.
 */
package app.rpc;

import model.ConfigStartup;
import model.LoadControl2;

import org.json.JSONException;

public interface StaticDataService
{
	LoadControl2 fetch(ConfigStartup request) throws InterruptedException;

	boolean check(String key) throws JSONException;
}
