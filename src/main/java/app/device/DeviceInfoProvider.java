package app.device;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import sdk.util.NativeSigner;

/**
 * The app (package, name, version, install and update times, signature) and the system it runs
 * on (OS and build versions, locale, time zone, kernel).
 */
public class DeviceInfoProvider extends BaseInfoCollector {

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("pkg_name");
        keys.add("app_name");
        keys.add("app_version");
        keys.add("install_time");
        keys.add("update_time");
        keys.add("sign");
        keys.add("os");
        keys.add("os_version");
        keys.add("api_version");
        keys.add("build_version");
        keys.add("language");
        keys.add("country");
        keys.add("timezone");
        keys.add("hostname");
        keys.add("linux_version");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        providers.put("pkg_name", app::getPackageName);
        providers.put("app_name", () -> String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())));
        providers.put("app_version", () -> String.valueOf(getPackageInfo(app).versionName));
        providers.put("install_time", () -> String.valueOf(getPackageInfo(app).firstInstallTime));
        providers.put("update_time", () -> String.valueOf(getPackageInfo(app).lastUpdateTime));
        providers.put("sign", () -> getSign(app));
        providers.put("os", () -> "android");
        providers.put("os_version", () -> Build.VERSION.RELEASE);
        providers.put("api_version", () -> String.valueOf(Build.VERSION.SDK_INT));
        providers.put("build_version", () -> Build.DISPLAY);
        providers.put("language", () -> Locale.getDefault().getLanguage());
        providers.put("country", () -> Locale.getDefault().getCountry());
        providers.put("timezone", () -> TimeZone.getDefault().getID());
        providers.put("hostname", () -> Build.HOST);
        providers.put("linux_version", () -> String.valueOf(System.getProperty("os.version")));
    }

    public final PackageInfo getPackageInfo(Application app) throws PackageManager.NameNotFoundException {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    /**
     * MD5 of the app's first signing certificate, "" when it has none.
     */
    @SuppressWarnings("deprecation")
    public final String getSign(Application app) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return NativeSigner.md5Hex(info.signatures[0].toByteArray());
    }
}
