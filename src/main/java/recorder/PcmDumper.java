/*
 * Debug dumps of raw 16-bit PCM from separate audio processing stages into files under a pcm
 * folder on external storage. When debug is set, resetDumps closes any open streams, deletes the
 * old files, makes sure the folder exists and reopens the twelve stage streams through openFiles.
 * Callers then pass a ShortBuffer and one of the static streams to dump. dump writes the samples
 * as little-endian bytes only while debug is on and that stream is open. closeAll flushes, closes
 * and nulls every stream. All state is static and shared across callers without synchronization.
 */
package recorder;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.util5.Logger2;

public class PcmDumper {

    /**
     * Gates both resetDumps and dump; openFiles itself does not check it.
     */
    public static boolean debug = false;//是否开启dump日志

    public static FileOutputStream rawStereoOut;//双声道麦克风pcm数据
    public static FileOutputStream rawMonoOut;//单声道麦克风pcm数据
    public static FileOutputStream rawOut;//麦克风原始pcm数据
    public static FileOutputStream aecOut;//回声消除pcm数据
    public static FileOutputStream beautifyOut;//美声pcm数据
    public static FileOutputStream nsOut;//降噪pcm数据
    public static FileOutputStream echoOut;//耳返pcm数据
    public static FileOutputStream vocalOut;//人声处理后的pcm数据
    public static FileOutputStream playerOut;//要播放的声音数据
    public static FileOutputStream bgmOut;//背景音乐pcm数据
    public static FileOutputStream effBgmMixOut;//音效、背景音乐混音pcm数据
    public static FileOutputStream finalMixOut;//最终混音pcm数据

    /**
     * Computed once at class load; the trailing slash lets file names be appended directly.
     */
    public static String dumpDir = Environment.getExternalStorageDirectory().getPath() + "/pcm/";

    /**
     * Each stream truncates any existing file. Opening stops at the first FileNotFoundException,
     * so any later streams keep their previous values, which are null after closeAll.
     */
    public static void openFiles() throws FileNotFoundException {
        Logger2.debug("AudioRecorder", "init() 当前日志路径:"+dumpDir);
        rawStereoOut = new FileOutputStream(dumpDir + "_record_raw_stereo_out.pcm");
        rawMonoOut = new FileOutputStream(dumpDir + "_record_raw_mono_out.pcm");
        rawOut = new FileOutputStream(dumpDir + "_record_raw_out.pcm");
        aecOut = new FileOutputStream(dumpDir + "_aec_out.pcm");
        beautifyOut = new FileOutputStream(dumpDir + "_beautify_out.pcm");
        nsOut = new FileOutputStream(dumpDir + "_ns_out.pcm");
        echoOut = new FileOutputStream(dumpDir + "_echo_out.pcm");
        vocalOut = new FileOutputStream(dumpDir + "_vocal_out.pcm");
        playerOut = new FileOutputStream(dumpDir + "_player_data_to_play.pcm");
        bgmOut = new FileOutputStream(dumpDir + "_bgm_out.pcm");
        effBgmMixOut = new FileOutputStream(dumpDir + "_eff_bgm_mix_out.pcm");
        finalMixOut = new FileOutputStream(dumpDir + "_final_mix_out.pcm");
    }

    public static void writeShorts(boolean dumpFlag,
                                    ShortBuffer data, FileOutputStream out) {
        // Skips the dump when the flag is off or the stream was never opened or has been closed.
        if(dumpFlag && out != null) {
            // Two bytes per sample, e.g. a limit of 480 shorts gives 960 bytes; the short view
            // inherits the little-endian order.
            ByteBuffer audioPCMByteBuffer = ByteBuffer.allocate(data.limit() * 2).order(ByteOrder.LITTLE_ENDIAN);
            audioPCMByteBuffer
                    .asShortBuffer()
                    .put(data.array(), 0, data.limit());
            try {
                // Each dump is flushed at once, and I/O errors are printed rather than thrown to
                // the audio caller.
                out.write(audioPCMByteBuffer.array(), 0, audioPCMByteBuffer.capacity());
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void resetDumps(){
        if(debug) {
            closeAll();
            File dumpDirFile = new File(dumpDir);
            // Only direct entries are deleted, and each result is logged; listFiles returns null
            // when the folder can't be read.
            if(dumpDirFile.isDirectory() && dumpDirFile.exists()) {
                File[] dumpFiles = dumpDirFile.listFiles();
                if(dumpFiles != null && dumpFiles.length !=0)
                    for(File dumpFile : dumpFiles) {
                        boolean deleteResult = dumpFile.delete();
                        Logger2.info("dump_test", dumpFile.getName() + " delete ret = " + deleteResult);
                    }
            }
            if(!dumpDirFile.exists()) {
                // mkdirs also creates any missing parent folders.
                boolean mkdirsResult = dumpDirFile.mkdirs();
                Logger2.info("dump_test", dumpDirFile.getName() + " mkdirs ret = " + mkdirsResult);
            }
            try {
                openFiles();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeAll() {
        // One try covers every stream, so an IOException from one leaves the streams after it in
        // this order open and non-null.
        try {
            if(aecOut != null) {
                aecOut.flush();
                aecOut.close();
                // Nulling each stream lets writeShorts skip it and makes repeated closeAll calls
                // harmless.
                aecOut = null;
            }
            if(rawStereoOut != null) {
                rawStereoOut.flush();
                rawStereoOut.close();
                rawStereoOut = null;
            }
            if(rawMonoOut != null) {
                rawMonoOut.flush();
                rawMonoOut.close();
                rawMonoOut = null;
            }
            if(rawOut != null) {
                rawOut.flush();
                rawOut.close();
                rawOut = null;
            }
            if(bgmOut != null){
                bgmOut.flush();
                bgmOut.close();
                bgmOut = null;
            }
            if (echoOut != null){
                echoOut.flush();
                echoOut.close();
                echoOut = null;
            }
            if (effBgmMixOut != null){
                effBgmMixOut.flush();
                effBgmMixOut.close();
                effBgmMixOut = null;
            }
            if (finalMixOut != null){
                finalMixOut.flush();
                finalMixOut.close();
                finalMixOut = null;
            }
            if (nsOut != null){
                nsOut.flush();
                nsOut.close();
                nsOut = null;
            }

            if (vocalOut != null){
                vocalOut.flush();
                vocalOut.close();
                vocalOut = null;
            }

            if (playerOut != null){
                playerOut.flush();
                playerOut.close();
                playerOut = null;
            }

            if (beautifyOut != null){
                beautifyOut.flush();
                beautifyOut.close();
                beautifyOut = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void dump(ShortBuffer buffer, FileOutputStream out) {
        // The debug check happens inside writeShorts.
        writeShorts(debug, buffer, out);
    }

}
