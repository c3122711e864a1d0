/*
 * Parses and formats numbers. It prints whole doubles without a fraction, shortens counts to 万 or
 * 亿 with one decimal rounded down, and offers gcd, lcm and parsers that return 0 on failure. The
 * three count formatters share the same thresholds and all shorten through roundDown.
 * formatCountCn and splitCount pass the result through toPlainString, and splitCount returns the
 * number and unit as two list entries.
 */
package app.util3;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class NumberUtils {

    public static String toPlainString(double d) {
        // The cast truncates. If nothing was lost the value prints as an integer, so 3.0 gives "3"
        // while 1.5 gives "1.5".
        long longVal = (long) d;
        if (longVal == d) {
            return longVal + "";
        } else {
            return d + "";
        }
    }

    public static Double roundDown(double d, int decimalPlace) {
        // Uses the shortest decimal form of d, and FLOOR rounds toward negative infinity. For
        // example, 1.29 at one place gives 1.2.
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, RoundingMode.FLOOR);
        return bd.doubleValue();
    }

    public static String formatCountCn(long count) {
        // The first two branches together cover 10,000 up to 99,999,999 in 万. For example, 15678
        // gives 1.5678, rounded down to 1.5, so "1.5万"; 20000 gives "2万". From 100,000,000 upward
        // the unit is 亿.
        if (count >= 10000 && count < 1000000) {
            double d = NumberUtils.roundDown(count / 10000.0, 1);
            return NumberUtils.toPlainString(d) + "万";
        } else if (count >= 100000 * 10 && count < 100000 * 1000) {
            double d = NumberUtils.roundDown(count / 10000.0, 1);
            return NumberUtils.toPlainString(d) + "万";
        } else if (count >= 100000 * 1000) {
            double d = NumberUtils.roundDown(count / (10000 * 10000.0), 1);
            return NumberUtils.toPlainString(d) + "亿";
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCountW(long count) {
        if (count >= 10000 && count < 1000000) {
            return NumberUtils.toPlainString(NumberUtils.roundDown(count / 10000.0, 1)) + "w";
        } else if (count >= 100000 * 10 && count < 100000 * 1000) {
            // These two branches concatenate the double directly, so whole values keep ".0":
            // 2,000,000 gives "200.0w", while the first branch prints 20000 as "2w".
            return NumberUtils.roundDown(count / 10000.0, 1) + "w";
        } else if (count >= 100000 * 1000) {
            return NumberUtils.roundDown(count / (10000 * 10000.0), 1) + "亿";
        } else {
            return String.valueOf(count);
        }
    }

    public static List<String> splitCount(long count) {
        ArrayList<String> list = new ArrayList<String>(2);
        if (count >= 10000 && count < 1000000) {
            double d = NumberUtils.roundDown(count / 10000.0, 1);
            list.add(NumberUtils.toPlainString(d));
            list.add("万");
        } else if (count >= 100000 * 10 && count < 100000 * 1000) {
            double d = NumberUtils.roundDown(count / 10000.0, 1);
            list.add(NumberUtils.toPlainString(d));
            list.add("万");
        } else if (count >= 100000 * 1000) {
            double d = NumberUtils.roundDown(count / (10000 * 10000.0), 1);
            list.add(NumberUtils.toPlainString(d));
            list.add("亿");
        } else {
            list.add(String.valueOf(count));
            // Below 10,000 the unit entry is the empty string, so the list always has two entries.
            list.add("");
        }
        return list;
    }


    public static int gcd(int a, int b) {
        // The add-and-subtract swap puts the larger value in a. Euclid's remainder steps then run
        // until the remainder reaches 0, recording b whenever it divides a. For gcd(12, 18): swap
        // to 18 and 12; 18 % 12 is 6, swap to 12 and 6; 12 % 6 is 0, so the result is 6. A zero
        // argument reaches a % 0 and throws ArithmeticException.
        if (a < b) {
            a = a + b;
            b = a - b;
            a = a - b;
        }
        if (a % b == 0)
            return b;
        int gcd = 0;
        while (true) {
            a = a % b;
            if (a <= 0) {
                break;
            }
            if (a < b) {
                a = a + b;
                b = a - b;
                a = a - b;
            }// end_if
            if (a % b == 0)
                gcd = b;
        }// end_while
        return gcd;
    }

    public static int lcm(int a, int b) {
        return a * b / gcd(a, b);
    }


    public static int parseIntSafe(String s) {
        // Null or empty text gives 0, as does text that is not an int, so a result of 0 cannot
        // tell a parsed zero from a failure.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLongSafe(String s) {
        // Any Throwable gives 0, including the NumberFormatException thrown for a null argument.
        try {
            return Long.parseLong(s);
        } catch (Throwable e) {
        }
        return 0;
    }
}
