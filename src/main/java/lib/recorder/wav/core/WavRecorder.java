package lib.recorder.wav.core;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file. state is 0 idle, 1
 * recording, 4 stopped, 8 error. The caller starts audioRecord, then startWriting; setting
 * stopRequested (and stopping audioRecord) ends the writing, which then completes the WAV header.
 */
public class WavRecorder {
    private static final String TAG = "WavRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;

    public final File recordFile;
    public AudioRecord audioRecord;
    public volatile int state;
    public volatile boolean stopRequested;

    private final int bufferSize;

    @SuppressLint("MissingPermission")
    public WavRecorder(File recordFile) {
        this.recordFile = recordFile;
        bufferSize = Math.max(2048, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void startWriting() {
        stopRequested = false;
        new Thread(this::writeFile, "WavRecorder").start();
    }

    private void writeFile() {
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile out = new RandomAccessFile(recordFile, "rw")) {
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            AudioRecord record;
            while (!stopRequested && (record = audioRecord) != null) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    break;
                }
            }
            int dataSize = (int) (out.length() - HEADER_SIZE);
            out.seek(0);
            out.write(header(dataSize));
        } catch (IOException e) {
            Log.e(TAG, "write record file failed", e);
            state = 8;
        }
    }

    private static byte[] header(int dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[HEADER_SIZE];
        putText(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, 1);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, 2);
        putShort(h, 34, 16);
        putText(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    private static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }

    /** Ends any writing and frees the microphone. */
    void release() {
        stopRequested = true;
        AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            record.release();
        }
    }
}
