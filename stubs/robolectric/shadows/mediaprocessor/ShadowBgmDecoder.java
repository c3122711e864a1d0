// Stands in for the music decoder of the maker's native media processor behind BgmDecoder (a device
// library that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties. It reads 16-bit or 8-bit PCM WAV music files (no other format):
// a frame is the file's next samples while the music is switched on, silence otherwise.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.BgmDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BgmDecoder.class, isInAndroidSdk = false)
public class ShadowBgmDecoder {
    private String file;
    private ShortBuffer music;
    private boolean on;
    private float volume = 1f;
    private int rate = 44100;

    @Implementation
    protected int Init(int micSampleRate, int channel) {
        rate = micSampleRate;
        return 0;
    }

    @Implementation
    protected synchronized int SetBgmFile(String path) {
        try {
            ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
            if (bytes.limit() < 44 || bytes.getInt(0) != 0x46464952) {
                return -1;
            }
            bytes.position(44);
            ByteBuffer data = bytes.slice();
            if (bytes.getShort(34) == 8) {
                short[] samples = new short[data.remaining()];
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = (short) (((data.get() & 0xff) - 128) << 8);
                }
                music = ShortBuffer.wrap(samples);
            } else {
                music = data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            }
            file = path;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected String GetBgmFile() {
        return file;
    }

    @Implementation
    protected int SetBgmSwitch(boolean switchBgm) {
        on = switchBgm;
        return 0;
    }

    @Implementation
    protected void SetBgmVolume(float bgmVolume) {
        volume = bgmVolume;
    }

    @Implementation
    protected float GetBgmVolume() {
        return volume;
    }

    @Implementation
    protected double GetCurrentTimeInSec() {
        return music == null ? 0 : (double) music.position() / rate;
    }

    @Implementation
    protected synchronized int GetDecodedFrame(short[] buffer, int length) {
        Arrays.fill(buffer, 0, length, (short) 0);
        for (int i = 0; on && music != null && i < length && music.hasRemaining(); i++) {
            buffer[i] = (short) (music.get() * volume);
        }
        return length;
    }
}
