/*
 * Gives callers the current user's profile and checks whether the user-center package is
 * installed. getUserInfo fetches a UserInfo through NoahUserDealer, passes its user id to
 * TAData.setCurrentUserId, and copies the fields into a NoahUserInfo. The grade and school full
 * names are computed by UserInfo at copy time rather than read from the provider. hasUserCenter
 * scans the installed packages by name.
 */
package com.dortevio.userlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dortevio.entity.NoahUserInfo;
import com.dortevio.ta_yxp_ac_sdk.mvp.TAData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息工具类
 *
 */
public class NoahUserUtil
{
	/**
	 * Private, so the class is reached only through its static methods.
	 */
	private NoahUserUtil() {
        getUserInfo(null);
	}
	
	/**
	 * 获取当前用户信息
	 * <p>从用户中心PersonalInfo表获取当前用户信息
	 * 
	 */

	public static NoahUserInfo getUserInfo(Context context)
	{
		// Passes updateCache false and type -1 to the three-argument overload.
		return getUserInfo(context, false, -1);
	}

	public static boolean hasUserCenter(Context context) {
        return isInstallApp(context,"com.dortevio.pinfo");
    }

    /**
     * Collects every installed package name, then tests for an exact match. mContext must be
     * non-null because getPackageManager is called on it directly.
     */
    private static boolean isInstallApp(Context mContext, String UserCenterPackName){
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        List<String> packNames = new ArrayList<String>();
        if(packageList != null){
            for (int i = 0; i < packageList.size(); i++) {
                String packNmae = packageList.get(i).packageName;
                packNames.add(packNmae);
            }
        }
        if(packNames.contains(UserCenterPackName)){
            return true;
        }else{
            return false;
        }
    }

    public static NoahUserInfo getUserInfo(Context context, boolean updateCache , int type) {
		// A null result means a null context or no current user row, and it is passed straight to
		// the caller.
		UserInfo info = NoahUserDealer.getUserInfo(context, updateCache, type);
		if (info == null) {
			return null;
		}
        // The user id is recorded on every successful read, before the result object is built.
        TAData.setCurrentUserId(info.getUserId());
		NoahUserInfo rt = new NoahUserInfo();
		rt.setUserName(info.getUserName());
		rt.setEduStage(info.getEduStage());
		rt.setGradeName(info.getGradeName());
		// getGradeFullName and getSchoolFullName derive their strings from the other fields, so
		// these two values are computed here rather than stored.
		rt.setGradeFullName(info.getGradeFullName());
		rt.setSchoolName(info.getSchoolName());
		rt.setSchoolFullName(info.getSchoolFullName());
		rt.setProvinceName(info.getProvinceName());
		rt.setCityName(info.getCityName());
		rt.setDistrictName(info.getDistrictName());
		rt.setUserHeadPath(info.getUserHeadPath());
		rt.setUserHeadData(info.getUserHeadData());
		rt.setHeadUrl(info.getHeadUrl());
		rt.setType(info.getType());
		rt.setRegister(info.isRegister());
		return rt;
	}
}
