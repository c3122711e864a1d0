/*
 * Resolves a domain through the system resolver and packs the results into an HttpDnsPack for the
 * DNS cache. requestDns keeps IPv4 addresses and at most one IPv6 address, chosen by the cache's
 * local IP type and by the switch set through setIfUseIpv6. It then drops any address CheckIpUtil
 * rejects for this provider name. Each kept address gets a fixed TTL of "60". Null comes back when
 * nothing survives or resolution throws.
 */
package com.sina.util.dnscache.dnsp.impl;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.Tools;
import com.sina.util.dnscache.dnsp.IDnsProvider;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.net.CheckIpUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import app.util5.Logger2;

/**
 * 本地DNS服务
 */
public class LocalDns implements IDnsProvider {

	private boolean useIpv6 = false;
	public int mPriority;
	public String mProviderName;

	@Override
	public HttpDnsPack requestDns(String domain) {
		try { // 获取域名下所有IP
			InetAddress[] ias = InetAddress.getAllByName(domain);

			List<String> ipList = new ArrayList<String>();
			int type = DNSCache.getInstance().getLocalIpType();

			boolean hasAddIpv6 = false;
			// 取IPv4、IPv6解析结果
			for (int i = 0, len = ias.length; i < len; i++) {
				InetAddress ia = ias[i];
				// 判断是否为IPv4地址,并添加
				if (ia instanceof Inet4Address) {
					// IPv4 addresses keep resolver order and are left out only when the local IP
					// type is 3.
					if (type != 3) {
						ipList.add(ia.getHostAddress());
					}
					continue;
				} // 判断是否为IPv6地址，只添加ipv6第一条
				if (ia instanceof Inet6Address) {
					if (type != 1) {
						// IPv6 needs the switch on or the domain listed as a test URL. hasAddIpv6
						// caps it at one address, and inserting at index 0 puts it ahead of every
						// IPv4 entry.
						if ((useIpv6 || DNSCache.getInstance().getTestUrlList().contains(domain)) && !hasAddIpv6 && Tools.isValidIpv6(ia.getHostAddress())) {
							ipList.add(0, ia.getHostAddress());
							hasAddIpv6 = true;
						}
					}
				}
			}

			for (String ip : ipList) {
				Logger2.i("printipv6","LocalDns domain "+domain +" ip : " +ip);
			}

			if (ipList.size() > 0) {
				HttpDnsPack rstHttpDns = new HttpDnsPack();
				rstHttpDns.domain = domain;
				rstHttpDns.xmcdns = new HttpDnsPack.IP[0];

				List<HttpDnsPack.IP> tmptxtList = new ArrayList<HttpDnsPack.IP>();
				for (int i = 0; i < ipList.size(); i++) {
					String tmpstr = ipList.get(i);

					if (!CheckIpUtil.getInstance().checkIp(tmpstr, domain,mProviderName)) {
						continue;
					}
					HttpDnsPack.IP ipobj = new HttpDnsPack.IP();
					ipobj.ip = tmpstr;
					ipobj.ttl = "60";
					tmptxtList.add(ipobj);
				}
				
				// If the check rejects every candidate, the result is null, the same as when there
				// were no addresses.
				if (tmptxtList.size() == 0) {
					return null;
				}

				rstHttpDns.xmcdns = new HttpDnsPack.IP[tmptxtList.size()];
				tmptxtList.toArray(rstHttpDns.xmcdns);
				return rstHttpDns;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	@Override
	public String getServerApi() {
		return null;
	}

	@Override
	public boolean isActivate() {
		return true;
	}

	@Override
	public void setIfUseIpv6(boolean b) {
		useIpv6 = b;
	}
}
