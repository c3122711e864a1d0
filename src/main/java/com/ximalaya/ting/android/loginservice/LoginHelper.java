/*
 * Static helpers for the login flow. They map third-party party ids to LoginMonitor login types
 * and encrypt passwords through LoginEncryptUtil. They also decide whether a request needs a
 * ticket header, and parse a scanned QR string into a LoginQRResult. Nothing is stored between
 * calls.
 */
package com.ximalaya.ting.android.loginservice;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.host.manager.login.model.LoginQRResult;

/**
 *  登录相关的辅助方法
 */
public class LoginHelper  {


	// 第三方登录id转换为登录统计类型
	public static int converLoginPartyIdToLoginType(int loginPartyId){
		int loginType = LoginMonitor.XM_LOGIN_TYPE_NO_DEFINE;
		// An unmatched id keeps XM_LOGIN_TYPE_NO_DEFINE (100). For example, 11 maps to
		// XM_LOGIN_TYPE_XIAOMI (13), while 3 stays at 100.
		switch (loginPartyId){
			case 11:
				loginType = LoginMonitor.XM_LOGIN_TYPE_XIAOMI;
				break;
			case 13:
				loginType = LoginMonitor.XM_LOGIN_TYPE_MEIZU;
				break;
			case 1:
				loginType = LoginMonitor.XM_LOGIN_TYPE_SINA;
				break;
			case 4:
				loginType = LoginMonitor.XM_LOGIN_TYPE_WX;
				break;
			case 2:
				loginType = LoginMonitor.XM_LOGIN_TYPE_QQ;
				break;
		}
		return  loginType;
	}

	/**
	 * 密码加密
	 * @param psw
	 * @return
	 */
	public static String encryPsw(String psw) {
		return LoginEncryptUtil.getInstance().encryptByPublicKeyNative(psw);
	}

	/**
	 * 如果URL是登录相关的域名而且不是刷新token、检查登录、匿名登录的路径, 那么就需要修改头部ticket
	 * @param originalRequestUri
	 * @return
	 */
	public static boolean needAddTickerHeader(Uri originalRequestUri){
		if(originalRequestUri == null)
			return false;

		String requestUrl = originalRequestUri.toString();
		// A substring test: the request host only needs to occur somewhere inside the configured
		// passport host string.
		if (LoginUrlConstants.getInstanse().getPassportNetAddressHost().contains(originalRequestUri.getHost())){
			// The excluded paths are matched anywhere in the full URL string, query included.
			if (requestUrl.contains(LoginUrlConstants.getInstanse().refreshTokenPath()) ||
					requestUrl.contains(LoginUrlConstants.getInstanse().checkIsLoginPath()) ||
					requestUrl.contains(LoginUrlConstants.getInstanse().getLoginNonePath())){
				return false;
			}else
				return true;

		}
		return false;
	}

	/**
	 * 二维码协议公共参数
	 */
	private static final String PROTOCOL = "listenhub.example";
	private static final String TO_KEY = "to";

	@Nullable
	public static LoginQRResult getLoginScanResult(String scanResult){
		if(TextUtils.isEmpty(scanResult)){
			return null;
		}
		Uri uri ;
		try {
			uri = Uri.parse(scanResult);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		String schemaPath = uri.getHost();
		String requestUri = uri.getPath();
		String loginType = uri.getQueryParameter(TO_KEY);
		// The host must equal PROTOCOL or end with "." + PROTOCOL. So "m.listenhub.example"
		// passes, while "xlistenhub.example" fails because the dot is required. The path must also
		// contain the fixed qrcode marker, and the "to" query parameter must be non-empty.
		if(schemaPath != null
				&& requestUri != null
				&& !TextUtils.isEmpty(loginType)
				&& ((PROTOCOL.equals(schemaPath)
				|| schemaPath.endsWith("." + PROTOCOL))
				&& requestUri.contains("qrcode-7172636f6465"))
				){
			LoginQRResult loginQRResult = new LoginQRResult();
			// Stores the whole scanned string, not only its path.
			loginQRResult.setRequestUrl(scanResult);
			loginQRResult.setWhichLogin(loginType);
			return loginQRResult;
		}else {
			return null;
		}

	}


}
