// Stands in for the encoder of the maker's native media processor behind AacEncoder (a device library
// that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties. It writes the samples it is handed to the given file,
// as 16-bit PCM in a WAV container at their own rate and channels (not AAC), and tells their length.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.AacEncoder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AacEncoder.class, isInAndroidSdk = false)
public class ShadowAacEncoder {
    private RandomAccessFile out;
    private int rate;
    private int channels;
    private long samples;

    @Implementation
    protected synchronized int Init(String filePath, int inSampleRate, int inChannels, int outSampleRate, int outChannels) {
        try {
            out = new RandomAccessFile(filePath, "rw");
            out.setLength(0);
            rate = inSampleRate;
            channels = inChannels;
            samples = 0;
            out.write(header());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected synchronized int EncodeAudioFrame(short[] buffer, int length) {
        if (out == null) {
            return -1;
        }
        ByteBuffer pcm = ByteBuffer.allocate(length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(buffer, 0, length);
        try {
            out.seek(out.length());
            out.write(pcm.array());
            samples += length;
            out.seek(0);
            out.write(header());
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected synchronized float GetAacDurationInSec() {
        return rate == 0 ? 0 : (float) samples / channels / rate;
    }

    @Implementation
    protected synchronized void releaseNativeBean() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
            // nothing left to write
        }
        out = null;
    }

    private byte[] header() {
        int data = (int) samples * 2;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + data)
                .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(data).array();
    }
}
