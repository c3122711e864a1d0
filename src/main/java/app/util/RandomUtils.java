/*
 * Picks a random rate from 0.10 to 0.24, truncated to two decimals, e.g. 0.1 + 0.15 × 0.9 = 0.235
 * becomes 0.23.
 */
package app.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RandomUtils {
    public static double randomMuteRate(){
        double randomTemp = 0.1 + Math.random() *  0.15;
        double random = 0.1;
        try{
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.DOWN);
            // If the default locale formats with a decimal comma, parseDouble fails and the rate
            // stays 0.1.
            random = Double.parseDouble(df.format(randomTemp));
        }catch (Exception e){
            AppLogger.debug("RandomUtils","random parse failed,randomTemp: " + randomTemp);
            e.printStackTrace();
        }
        AppLogger.debug("RandomUtils","random for mute: " + random);
        return random;
    }
}
