/*
 * Finds the most accurate last known location without starting any location updates. It first
 * checks every enabled provider and keeps the fix with the smallest accuracy radius. Only if none
 * has a fix does it ask for the best enabled provider under coarse, low-power criteria and return
 * that provider's last fix. The result is null when no fix is found.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

import java.util.List;

public class LocationUtil {
    @SuppressLint({"MissingPermission"})
    public static Location getBestLastKnownLocation() {
        LocationManager locationManager = (LocationManager) SmartDeviceApplication.getApplication().getSystemService("location");
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (String lastKnownLocation : providers) {
            Location lastKnownLocation2 = locationManager.getLastKnownLocation(lastKnownLocation);
            // A smaller getAccuracy value is a tighter radius, so the comparison keeps the more
            // precise fix. Null fixes from providers are skipped.
            if (lastKnownLocation2 != null && (location == null || lastKnownLocation2.getAccuracy() < location.getAccuracy())) {
                location = lastKnownLocation2;
            }
        }
        if (location == null) {
            Criteria criteria = new Criteria();
            // 2 is Criteria.ACCURACY_COARSE and, below, 1 is Criteria.POWER_LOW.
            criteria.setAccuracy(2);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(1);
            // Passing true limits the choice to enabled providers; an empty or null name leaves
            // location null.
            String bestProvider = locationManager.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(bestProvider)) {
                location = locationManager.getLastKnownLocation(bestProvider);
            }
        }
        return location;
    }
}
