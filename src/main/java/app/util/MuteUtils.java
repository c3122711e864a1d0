/*
 * Allocates a zero-filled byte array sized total_size × nChannel × sampleRateInBit, scaled by a
 * random rate from RandomUtils.
 */
package app.util;

public class MuteUtils {
    public static byte[] createMuteBytes(long total_size,int nChannel,int sampleRateInBit){
        int muteByteSize = (int)(total_size * nChannel * sampleRateInBit * RandomUtils.randomMuteRate());
        AppLogger.debug("MuteUtils","muteByteSize: " + muteByteSize);
        return new byte[muteByteSize];
    }
}
