/*
 * Finds a reachable, healthy server IP and reports it through a DnsResultListener, trying a cached
 * domain/IP pair first and otherwise walking a list of config hosts. resolve starts the chain: a
 * cached pair leads to requestConfigByIp, otherwise tryNextDomain fetches an entry config from
 * currentHosts[hostIndex], handleConfig turns its endpoint list into ipList, and tryNextIp checks
 * each endpoint, resolving hostnames through queryAliDns over the aliIps servers. checkHealthy
 * probes candidate IPs, and on an "OK" reply it caches the pair and calls onSuccess; running out
 * of IPs falls back to the next domain, and running out of domains calls onResolveFailed. Network
 * calls run on a two-thread executor, and their callbacks re-enter the chain from those threads,
 * sharing hostIndex, ipIndex, ipList and ipReturned.
 */
package httpdns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppLogger;
import app.util.ConfigParser;
import app.util.IpUtils;
import app.util.RemoteLogger;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;
import com.xscore.entity.BasicUrlsEntity;
import com.xscore.entity.GingerEndpointsEntity;
import com.xscore.entity.ServiceConfigEntity;
import com.xscore.entity.StaticGingerEndpointsEntity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import dns.DnsCallback;
import dns.DnsResultListener;

import ipcache.IpCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsResolver {

	/**
	 * Config hosts tried in order when useStaticInit is false; the last two entries are IP
	 * literals and are used directly as the host of the https URL.
	 */
	public static final String[] defaultHosts = new String[]{
			"api.cloud.service.example", "gate-01.api.cloud.service.example", "gate-02.api.cloud.service.example", "gate-03.api.cloud.service.example",
			"203.0.113.10", "203.0.113.11"
	};
	/**
	 * Config hosts used instead of defaultHosts when useStaticInit is true.
	 */
	public static final String[] staticHosts = new String[]{
			"static-gate-01.api.cloud.service.example", "static-gate-02.api.cloud.service.example", "static-gate-03.api.cloud.service.example"
	};
	public static final String[] allHosts = new String[]{
			"api.cloud.service.example", "gate-01.api.cloud.service.example", "gate-02.api.cloud.service.example",
			"gate-03.api.cloud.service.example",
			"203.0.113.10", "203.0.113.11", "trial.cloud.service.example"
	};

	public static final String[] trialHosts = new String[]{
			"ginger-trial.api.cloud.service.example"
	};

	/**
	 * Set to staticHosts or defaultHosts by the constructor; tryNextDomain and requestDomainConfig
	 * index into it with hostIndex.
	 */
	public String[] currentHosts;

	public boolean useStaticInit;
	public boolean useHttps;


	/**
	 * Resolver servers for queryAliDns, tried in order; the array length, four here, bounds the
	 * retries for one hostname before the whole resolution fails.
	 */
	public static final String[] aliIps = {
			"203.107.1.1", "203.107.1.33", "203.107.1.34", "203.107.1.35"
	};

	/**
	 * Next entry of currentHosts to request; reset to 0 once every entry has been tried.
	 */
	public int hostIndex;
	/**
	 * Next entry of ipList to check; reset to 0 when handleConfig installs a new list or the list
	 * runs out.
	 */
	public int ipIndex;

	public Context context;
	public String appId;
	public String deviceId;
	public String warrantId;
	public String userId;
	public String dnsPath;

	/**
	 * Every request, the delayed failure and every queryAliDns lookup run here; while
	 * scheduleDelayedFailure sleeps, it holds one of the two threads.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(2);

	public DnsResultListener listener;

	public void setListener(DnsResultListener listener) {
		this.listener = listener;
	}
	/**
	 * Endpoints from the last config response; handleConfig replaces the whole list.
	 */
	public ArrayList<String> ipList = new ArrayList<>();

	/**
	 * Shared by onResolveFailed and checkHealthy to decide whether a result is reported: when the
	 * flag is false, a result sets it and notifies the listener; when it is true, a result clears
	 * it and notifies nothing.
	 */
	public AtomicBoolean ipReturned = new AtomicBoolean(false);

	// 初始化
	public HttpDnsResolver(Context context, String appId, String userId, String dnsPath, String deviceId, String warrantId, boolean useStaticInit, boolean useHttps) {
		this.context = context;
		this.appId = appId;
		this.userId = userId;
		this.dnsPath = dnsPath;
		this.deviceId = deviceId;
		this.warrantId = warrantId;
		this.useStaticInit = useStaticInit;
		this.useHttps = useHttps;
		this.currentHosts = useStaticInit ? staticHosts : defaultHosts;
		this.hostIndex = 0;
		this.ipIndex = 0;
		RemoteLogger.init(appId, deviceId, warrantId);
	}

	public final void tryNextDomain() {
		AppLogger.i("HttpDns2", "mCurrentDomainNameIndex: " + hostIndex + "  mDomainNameArr size: " + currentHosts.length);
		if (hostIndex >= currentHosts.length) {// 所有域名都已尝试，报告失败
			hostIndex = 0;
			onResolveFailed();
			return;
		}
		// fetchConfig reads currentHosts[hostIndex] synchronously, before the increment. With
		// three static hosts, calls one to three request indices 0, 1 and 2, and the fourth call
		// finds 3 >= 3, resets to 0 and reports failure.
		fetchConfig();
		++hostIndex;
	}

	public static final String[] emptyIps = new String[0];

	// 通过域名获取服务器后台的地址信息
	public final void requestDomainConfig(DnsCallback callback) {
		Log.w("HttpDns2", "mCurrentDomainNameIndex: " + hostIndex + " urls: " + Arrays.toString(currentHosts));
		try {
			String initServers = (useStaticInit ? "&init_servers=static" : "");
			// hostIndex is read while the URL is built; an index past the array end throws, and
			// the catch moves on to tryNextDomain, which does the bounds check.
			String url = "https://" + currentHosts[hostIndex] + "/entry_param_config?application_id=" + appId
					+ "&client_type=app" + initServers + "&device_id=" + deviceId + "&warrant_id=" + warrantId
					+ "&userid=" + userId;
			// A failure skips straight to the next domain; a response goes to the caller's
			// callback, which for fetchConfig is handleConfig.
			requestUrl(null, url, new DnsCallback() {
				@Override
				public void onFailure() {
					tryNextDomain();
				}

				@Override
				public void onResponse(String response) {
					if (callback != null) callback.onResponse(response);
				}
			});
		} catch (Exception e) {
			tryNextDomain();
		}
	}

	/**
	 * Reports failure 10 seconds after resolve starts, whatever the chain has done by then;
	 * whether the listener hears it depends on ipReturned at that moment.
	 */
	public final void scheduleDelayedFailure() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10 * 1000);
					onResolveFailed();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void resolve() {
		scheduleDelayedFailure();
		if (hasUsefulIp()) {
			String domainName_ip = IpCacheManager.getInstance(context).getSavedDomainIp();
			// The saved value has the form domain + "_SSound_" + ip, as written by checkHealthy; a
			// value without the separator can't be used, so the domain walk starts and the cache
			// is cleared.
			String[] split = domainName_ip.split("_SSound_");
			if (split.length >= 2) {
				String domainName = split[0];
				String ip = split[1];
				AppLogger.i("HttpDns2", "domainName: " + domainName + "   ip: " + ip);
				requestConfigByIp(ip,domainName);
			}else {
				tryNextDomain();
				IpCacheManager.getInstance(context).clear();
			}
		} else {
			tryNextDomain();
		}
	}

	/**
	 * 根据ip 递归获取 evaluatingUrl
	 * */
	public final void requestConfigByIp(final String ip,final String domain) {

		// The same entry config request as requestDomainConfig, but addressed to the cached IP and
		// sent without a Host name.
		String url = "https://" + ip + "/entry_param_config?application_id=" + appId
				+ "&client_type=app" + (useStaticInit ? "&init_servers=static" : "") + "&device_id=" + deviceId
				+ "&warrant_id=" + warrantId
				+ "&userid=" + userId;

		AppLogger.d("HttpDns2","recursionGetEvaluatingUrlsByIp，currentNativeUrl："+url);
		requestUrl(null, url, new DnsCallback() {
			@Override
			public void onFailure() {
				tryNextDomain();
				IpCacheManager.getInstance(context).clear();
			}

			@Override
			public void onResponse(String response) {
				// In a non-empty response, a missing config, a missing dynamic route or a switchIp
				// other than 1 keeps the cached IP and only probes its health; switchIp == 1 falls
				// through and abandons it.
				if (!TextUtils.isEmpty(response)) {
					ServiceConfigEntity serviceConfigEntity = ConfigParser.parseServiceConfig(response);
					RemoteLogger logger = RemoteLogger.getInstance();
					if (logger != null) logger.setConfig(serviceConfigEntity);
					if (serviceConfigEntity == null) {
						checkIpHealth(ip,domain);
						return;
					}

					ServiceConfigEntity.GingerDynamicRouteBean gingerDynamicRouteBean = serviceConfigEntity.getGingerDynamicRoute();
					if (gingerDynamicRouteBean == null) {
						checkIpHealth(ip,domain);
						return;
					}
					int switchIp = gingerDynamicRouteBean.getSwitchIp();
					if (switchIp != 1) {
						checkIpHealth(ip,domain);
						return;
					}
				}
				// Reached on an empty response or when switchIp is 1: the cached pair is dropped
				// and the domain walk starts.
				tryNextDomain();
				IpCacheManager.getInstance(context).clear();
			}
		});
	}

	/**
	 * Wraps the single cached IP for checkHealthy. If that probe fails, checkHealthy moves to
	 * index 1, finds it past the end and calls tryNextIp; with no endpoint list, that clears the
	 * cache and tries a domain.
	 */
	public final void checkIpHealth(String ip,String domain) {
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(ip);
		checkHealthy(0,jsonArray, domain);
	}

	public final void fetchConfig() {
		requestDomainConfig(new DnsCallback() {
			@Override
			public void onFailure() {
				handleConfig("");
			}

			@Override
			public void onResponse(String response) {
				handleConfig(response);
			}
		});
	}

	public final void handleConfig(String newUrls) {
		AppLogger.i("HttpDns2", "getNewUrls: " + newUrls);
		// The empty string from fetchConfig's failure path lands in the final else and moves on to
		// the next domain.
		if (!TextUtils.isEmpty(newUrls)) {
			BasicUrlsEntity basicUrlsEntity = ConfigParser.parseUrls(newUrls, useStaticInit);
			ServiceConfigEntity serviceConfigEntity = ConfigParser.parseServiceConfig(newUrls);
			RemoteLogger logger = RemoteLogger.getInstance();
			if (logger != null) logger.setConfig(serviceConfigEntity);
			if (basicUrlsEntity == null) {
				tryNextDomain();
				return;
			}
			ArrayList<String> wssList;
			// In static mode, a response without static endpoints ends the whole resolution
			// instead of trying another domain, unlike the non-static branch.
			if (useStaticInit) {
				StaticGingerEndpointsEntity staticGingerEndpointsEntity = basicUrlsEntity.getStaticGingerEndpoints();
				if (staticGingerEndpointsEntity == null) {
					onResolveFailed();
					return;
				}
				wssList = staticGingerEndpointsEntity.getEndpoints();
			} else {
				GingerEndpointsEntity gingerEndpointsEntity = basicUrlsEntity.getGingerEndpoints();
				if (gingerEndpointsEntity == null) {
					tryNextDomain();
					return;
				}
				wssList = gingerEndpointsEntity.getEndpoints();
			}

			// A non-empty endpoint list restarts the IP walk from index 0; an empty or missing
			// list moves on to the next domain.
			if (wssList != null && !wssList.isEmpty()) {
				ipIndex = 0;
				ipList = wssList;
				tryNextIp();
			} else {
				tryNextDomain();
			}
		} else {
			tryNextDomain();
		}
	}

	public final void onResolveFailed() {
		// 防止重复
		AppLogger.i("HttpDns2", "httpDNSDataFail,  isReturnIp: " + ipReturned.get());
		// compareAndSet(true, false) succeeds only when the flag was set; it then clears the flag
		// and skips the listener. Otherwise the flag is set and the failure is reported.
		if (!ipReturned.compareAndSet(true, false)) {
			ipReturned.set(true);
			if (listener != null) listener.onFailure();
		}
	}

	public final void tryNextIp() {

		AppLogger.i("HttpDns2", "mCurrentIpIndex: " + ipIndex + "  mWssList size: " + ipList.size());
		// ipIndex is incremented after the probe has been handed to the executor, so when the
		// probe's callbacks later call tryNextIp they see the next entry.
		if (ipList != null && !ipList.isEmpty()) {
			if (ipIndex >= ipList.size()) {// 所有ip都已尝试，换下一个域名
				ipIndex = 0;
				tryNextDomain();
				return;
			}

			String originalUrl = ipList.get(ipIndex);
			// IP literals are probed directly, with the fixed default domain used as Host and
			// certificate name; hostnames are first resolved through the aliIps servers.
			if (IpUtils.isValidIp(originalUrl)) {
				AppLogger.d("HttpDns2", "is ip yes");
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(originalUrl);
				checkHealthy(0, jsonArray, "api.cloud.service.example");
			} else {
				AppLogger.d("HttpDns2", "is ip no");
				queryAliDns(0, originalUrl);
			}
			ipIndex++;
		} else {
			// With no endpoint list, any cached pair is dropped before a domain is tried.
			IpCacheManager.getInstance(context).clear();
			tryNextDomain();
		}
	}

	public final void queryAliDns(final int index, final String originalUrl) {
		AppLogger.d("HttpDns2", "httpDnsReqeust originalUrl: " + originalUrl);
		// A single-element array, so the Runnable can advance the server index; each retry is a
		// fresh call with index + 1.
		final int[] indexArr = {index};
		// With four servers, indices 0 to 3 are tried and index 4 reports failure.
		if (index >= aliIps.length) {
			onResolveFailed();
			return;
		}

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String aliIp = aliIps[indexArr[0]];
					AppLogger.i("HttpDns2", "ali server ip: " + aliIp);
					String resolveUrl;
					// useHttps only picks the scheme; the path is dnsPath + "/d?host=" + the
					// hostname.
					if (useHttps) {
						resolveUrl = "https://" + aliIp + "/" + dnsPath + "/d?host=" + originalUrl;
					} else {
						resolveUrl = "http://" + aliIp + "/" + dnsPath + "/d?host=" + originalUrl;
					}
					AppLogger.d("HttpDns2", "resolveUrl: " + resolveUrl);
					URL url = new URL(resolveUrl);
					HttpURLConnection conn = (HttpURLConnection) HttpConnectionHook.connect(url);
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);

					int responseCode = conn.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
						StringBuilder response = new StringBuilder();
						String inputLine;
						while ((inputLine = br.readLine()) != null) {
							response.append(inputLine);
						}
						br.close();
						// Expects a JSON object with an "ips" array; getJSONArray throws if the
						// key is missing, and the catch treats that like a server failure and
						// tries the next server.
						JSONObject object = new JSONObject(response.toString());
						JSONArray ips = object.getJSONArray("ips");
						// An empty list gives up on this hostname and moves to the next endpoint
						// instead of asking another server.
						if (ips == null || ips.length() == 0) {
							AppLogger.e("HttpDns2", "ips.length() is 0...");
							tryNextIp();
						} else {
							AppLogger.d("HttpDns2", "httpDns ip: " + ips.toString());
							checkHealthy(0, ips, originalUrl);
						}
					} else {
						// A non-200 reply retries the same hostname on the next server.
						++indexArr[0];
						queryAliDns(indexArr[0], originalUrl);
						AppLogger.i("HttpDns2", "parse ip failed");
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					++indexArr[0];
					queryAliDns(indexArr[0], originalUrl);
					AppLogger.e("HttpDns2", "parse ip failed");
				}
			}
		});
	}


	public final void requestUrl(String originalUrl, String requestUrl, DnsCallback callback) {

		if (TextUtils.isEmpty(requestUrl)) {
			onResolveFailed();
		}

		// Dispatch is by substring: a URL containing "https" goes to httpsGet with the Host name,
		// any other URL containing "http" goes to httpGet, which ignores originalUrl, and anything
		// else reports failure.
		if (requestUrl.contains("https")) {
			httpsGet(originalUrl, requestUrl, callback);
		} else if (requestUrl.contains("http")) {
			httpGet(requestUrl, callback);
		} else {
			onResolveFailed();
		}

	}

	public final void httpGet(final String url, final DnsCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) HttpConnectionHook.connect(u);
					// Connecting and reading each time out after one second; any Throwable,
					// including an error status raised by getInputStream, goes to onFailure.
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);
					DataInputStream in = new DataInputStream(conn.getInputStream());
					byte[] buf = new byte[4096];
					int rc = 0;
					StringBuilder sb = new StringBuilder();
					while ((rc = in.read(buf)) != -1) {
						sb.append(new String(buf, 0, rc));
					}
					in.close();
					conn.disconnect();
					AppLogger.i("HttpDns2", "Response: " + sb.toString());
					if (callback != null) callback.onResponse(sb.toString());
				} catch (Throwable e) {
					Log.w("HttpDns2", "normal request failed.", e);
					if (callback != null) callback.onFailure();
				}
			}
		});

	}

	public final void httpsGet(String originalUrl, final String url, final DnsCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
					URL u = new URL(url);
					HttpsURLConnection conn = (HttpsURLConnection) HttpConnectionHook.connect(u);
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);
					// When a Host name is given, the Host header is set to it and the certificate
					// is checked against that name instead of the IP in the URL, so a certificate
					// for the domain is accepted at an IP address.
					if (!TextUtils.isEmpty(originalUrl)) {
						// 此处域名需要填写原访问url的域
						conn.setRequestProperty("Host", originalUrl);
						//返回false不建立连接，true信任
						conn.setHostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String hostname, SSLSession session) {
								return defaultVerifier.verify(originalUrl, session);
							}
						});
					}
					AppLogger.i("HttpDns2", "originalUrl: " + url);
					// 向服务器发送http请求
					DataInputStream in = new DataInputStream(conn.getInputStream());
					byte[] buf = new byte[4096];
					int rc = 0;
					StringBuilder sb = new StringBuilder();
					while ((rc = in.read(buf)) != -1) {
						sb.append(new String(buf, 0, rc));
					}
					in.close();
					// 断开和服务器的http连接
					conn.disconnect();
					AppLogger.i("HttpDns2", "Response: " + sb.toString());
					if (callback != null) callback.onResponse(sb.toString());
					// The route is reported only after the callback has returned, so the caller's
					// next step is dispatched first.
					RemoteLogger logger = RemoteLogger.getInstance();
					if (logger != null) {
						logger.reportRoute(url, sb.toString());
					}
				} catch (Throwable e) {
					Log.w("HttpDns2", "normal request failed.", e);
					if (callback != null) callback.onFailure();
					RemoteLogger logger = RemoteLogger.getInstance();
					if (logger != null) {
						logger.reportError(url, e.getLocalizedMessage());
					}
				}
			}
		});
	}

	public final void checkHealthy(final int index, final JSONArray ips, final String domain) {
		final int[] indexArr = {index};
		// Probes ips[index] at /healthy_check; a failure or any reply other than exactly "OK"
		// retries with the next index, and passing the end calls tryNextIp. For ips ["a","b"], a
		// fails, b fails, and index 2 >= 2 moves on to the next endpoint.
		if (index >= ips.length()) {
			tryNextIp();
			return;
		}

		final String ip = ips.optString(indexArr[0]);
		String url = "https://" + ip + "/healthy_check";
		requestUrl(domain, url, new DnsCallback() {
			@Override
			public void onFailure() {
				AppLogger.i("HttpDns2", "OkReqeust responseFail");
				checkHealthy(++indexArr[0], ips, domain);
			}

			@Override
			public void onResponse(String s) {
				AppLogger.i("HttpDns2", "OkReqeust responseSuccess");
				if ("OK".equals(s) && !TextUtils.isEmpty(ip)) {
					// The pair is stored only when the cache is empty, so an existing pair is not
					// overwritten here.
					if (!hasUsefulIp()) {// 没有可以使用的ip，要保存起来。下次优先用这个ip
						IpCacheManager.getInstance(context).saveDomainIp(domain+"_SSound_"+ip);
					}
					AppLogger.i("HttpDns2", "ipHealthyCheck  isReturnIp: " + ipReturned.get());
					// The same flag toggle as onResolveFailed: the listener hears this IP only if
					// the flag was clear.
					if (!ipReturned.compareAndSet(true, false)) {
						ipReturned.set(true);
						if (listener != null) listener.onSuccess(ip);
					}
				} else {
					onFailure();
				}
			}
		});
	}

	public final boolean hasUsefulIp() {
		// Checks only that some value is stored; its format is checked later by the split in
		// resolve.
		boolean empty = TextUtils.isEmpty(IpCacheManager.getInstance(context).getSavedDomainIp());
		AppLogger.i("HttpDns2", "isHaveUsefulIp: " + !empty);
		return !empty;
	}
}
