/*
 * Supplies the ClientInfo values that requests carry: package, fixed version and device name,
 * channel, user id, network type, screen size, carrier, system version and device identifiers.
 * Most getters read Android Build, resources or helper classes directly. Device type, original
 * channel, XD id, carrier name, display metrics and software version are computed on first call
 * and cached in public fields. Three of those caches use double-checked locking on this instance,
 * and the rest fill lazily without a lock.
 */
package com.ximalaya.ting.kid.env.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ticket.TicketGenerator;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;

import app.env2.NetworkTypeHolder;

import device.SystemProps;

import app.trace2.TicketLogger;

import app.util3.DeviceInfoUtil;

import alsara.AlsaraManager;

import app.file2.ApkIntents;

public class TingClientInfo implements ClientInfo {

    public Context context;
    /**
     * Cache for getOrgChannelId: null means not yet looked up, and an empty string means the
     * lookup found nothing.
     */
    public String orgChannelId;
    public String deviceType;

    /**
     * Filled from the context's resources on the first screen-size call and shared by width and
     * height.
     */
    public DisplayMetrics displayMetrics;

    /**
     * Cache for getCarrierName; a null or empty value makes the next call query the SIM again.
     */
    public String carrierName;

    public TingClientInfo(Context context) {
        this.context = context;
        // Called at construction so network-type work begins before the first getNetworkType call,
        // which passes the same application context.
        NetworkTypeHolder.prefetch(context.getApplicationContext());
    }

    @Override
    public boolean enableOldOAID() {
        return DeviceInfoUtil.isOldOaidEnabled();
    }

    @Override
    public String getImpl() {
        return context.getPackageName();
    }

    @Override
    public String getVersion() {
        return "6.10.0";
    }

    @Override
    public String getChannel() {
        return TingApplication.getChannel();
    }

    @Override
    public String getDevice() {
        return "android";
    }

    @Override
    public String getDeviceType() {
        // Double-checked: the outer test skips the lock once the value is cached, and the inner
        // test stops a thread that waited on the lock from computing it again.
        if (deviceType == null) {
            synchronized (this) {
                if (deviceType == null) {
                    // Large and extra-large screen size classes count as pads; see isPadDevice.
                    if (isPadDevice(context)) {
                        deviceType = "pad";
                    } else {
                        deviceType = "mobile";
                    }
                }
            }
        }
        return deviceType;
    }

    @Override
    public int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getOrgChannelId() {
        if (orgChannelId == null) {
            synchronized (this) {
                if (orgChannelId == null) {
                    orgChannelId = ApkIntents.getOrgChannel();
                }
                // Runs even after the lookup, turning a null result into "" so the outer null
                // check never repeats the lookup.
                if (orgChannelId == null) {
                    orgChannelId = "";
                }
            }
        }
        return orgChannelId;
    }

    @Override
    public String getUserId() {
        // Starts empty and appends the account id, so the id becomes a string; any exception,
        // including the NullPointerException a null account would cause, leaves "".
        String id = "";
        try {
            id += TingApplication.getInstance().getCurrentAccount().getId();
        } catch (Exception e) {
        }
        return id;
    }

    @Override
    public String getTicket(String command) {
        String ticket = TicketGenerator.generate(command);
        // Every generated ticket is also handed to TicketLogger before the caller receives it.
        TicketLogger.instance.logTicketMessage(ticket);
        return ticket;
    }

    @Override
    public String getNetworkType() {
        return NetworkTypeHolder.getNetworkType(context.getApplicationContext());
    }

    @Override
    public String getXD() {
        // Returns "" without touching xdId while device info is disabled, so the id is computed
        // only on the first call made while it is enabled.
        if (!DeviceInfoUtil.deviceInfoEnabled) {
            return "";
        }
        // Computed once through EncryptUtil, then reused from xdId.
        if (xdId == null) {
            xdId = EncryptUtil.getInstance(context).getXD(context);
        }
        return xdId;
    }

    @Override
    public String getOAID() {
        return DeviceInfoUtil.getOAID(context);
    }

    @Override
    public String getEncryptOAID() {
        return DeviceInfoUtil.getEncryptOAID(context);
    }

    @Override
    public String getAlsara36() {
        return AlsaraManager.loadCachedAlsara();
    }

    @Override
    public String getDeviceId() {
        return DeviceInfoUtil.getDeviceId(context);
    }

    @Override
    public String getMacAddress() {
        return DeviceInfoUtil.getMacAddress(context);
    }

    @Override
    public String getImei() {
        return DeviceInfoUtil.getImei(context);
    }

    @Override
    public String getIpAddress() {
        return DeviceInfoUtil.getIpAddress(context);
    }

    @Override
    public String getMobileOperator() {
        // Wraps getCarrierName so any failure, for example a null telephony service, yields null
        // instead of an exception.
        try {
            return getCarrierName();
        } catch (Exception e) {
            return null;
        }
    }

    public final String getCarrierName() {
        // The fallback label is returned without being cached, so a later call made while device
        // info is enabled still reads the SIM.
        if (!DeviceInfoUtil.deviceInfoEnabled){
            return "未知";
        }
        if (TextUtils.isEmpty(carrierName)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the MCC+MNC code, and only three codes map to names. Any
            // other code, including the empty string from a phone with no SIM, maps to the
            // fallback label, which is then cached.
            String operator = telephonyManager.getSimOperator();
            if ("46001".equals(operator)) {
                carrierName = "中国联通";
            } else if ("46002".equals(operator)) {
                carrierName = "中国移动";
            } else if ("46003".equals(operator)) {
                carrierName = "中国电信";
            } else {
                carrierName = "未知";
            }
        }
        return carrierName;
    }

    @Override
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public String getManufacturer() {
        return DeviceInfoUtil.getManufacturer();
    }

    @Override
    public int getScreenWidth() {
        // Shared with getScreenHeight; whichever runs first fills the field.
        if (this.displayMetrics == null) {
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics.widthPixels;
    }

    @Override
    public int getScreenHeight() {
        if (this.displayMetrics == null) {
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Cache for getDeviceSoftwareVersion.
     */
    public String softwareVersion;
    /**
     * Cache for getXD.
     */
    public String xdId;

    @Override
    public String getDeviceSoftwareVersion() {
        // Double-checked like getDeviceType; the empty check below guarantees the field is
        // non-null after the first call, so later calls skip the lock.
        if (softwareVersion == null) {
            synchronized (this) {
                if (softwareVersion == null) {
                    try {
                        if ("DuoQin".equals(Build.MANUFACTURER)) {
                            // One manufacturer's version comes from a vendor system property whose
                            // default, "unknown", covers the case where the property is missing;
                            // other devices use Build.VERSION.RELEASE.
                            softwareVersion = SystemProps.getProp("ro.duoqin.build.version", "unknown");
                        } else {
                            softwareVersion = android.os.Build.VERSION.RELEASE;
                        }
                    } catch (Throwable e) {
                        // a failed lookup falls back to "unknown" below
                    }
                    if (TextUtils.isEmpty(softwareVersion)) {
                        softwareVersion = "unknown";
                    }
                }
            }
        }
        return softwareVersion;
    }

    public final boolean isPadDevice(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masks the size bits out of screenLayout. Android's size constants rise from SMALL (1)
        // through NORMAL (2) and LARGE (3) to XLARGE (4), so NORMAL fails and LARGE or XLARGE
        // passes.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
