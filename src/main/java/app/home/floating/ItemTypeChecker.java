/*
 * Checks at runtime the int values of this class's own fields whose names start with ITEM_TYPE. It
 * reads them by reflection, sorts them, and throws a RuntimeException on any duplicate or gap. The
 * static checked flag limits the check to one run per process.
 */
package app.home.floating;

import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util4.LogUtil;

public class ItemTypeChecker {

    public static boolean checked = false;

    // Verifies that the ITEM_TYPE constants are unique and continuous (101 may start a new range)
    public static void checkItemTypes(boolean check) {
        if (!check || checked) return;

        long start = SystemClock.uptimeMillis();
        // Set before the scan, so a call that throws still counts as checked and later calls
        // return at once.
        checked = true;

        Field[] fields = ItemTypeChecker.class.getDeclaredFields();
        List<Integer> itemTypes = new ArrayList<>();
        for (Field field : fields) {
            if (field.getName().startsWith("ITEM_TYPE")) {
                // Stays -1 if the field can't be read, so a failed read joins the list as -1
                // instead of stopping the scan.
                int type = -1;
                try {
                    type = field.getInt(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                itemTypes.add(type);
            }
        }
        Collections.sort(itemTypes);
        for (int i = 1; i < itemTypes.size(); i++) {
            if (itemTypes.get(i - 1).equals(itemTypes.get(i))) {
                throw new RuntimeException("RecommendPageItemTypes has same itemType(" + itemTypes.get(i) + "), check it pls.");
            }
            // 101 may begin a new range: for example, 1,2,3,101,102 passes, while 1,2,4 throws at
            // 4 because 2+1 is not 4.
            if (itemTypes.get(i) != 101
                    && itemTypes.get(i - 1) + 1 != itemTypes.get(i)) {
                throw new RuntimeException("RecommendPageItemTypes itemTypes is not continuous. " + itemTypes.get(i - 1) + " - " + itemTypes.get(i));
            }
        }

        long end = SystemClock.uptimeMillis();
        LogUtil.instance.logDebug("RecommendPageItemTypes", "checkItemTypes costs="+(end-start)+"ms");
    }
}
