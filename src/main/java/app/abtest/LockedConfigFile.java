/*
 * Names a config file in the app's files directory, with the current A/B-test environment's prefix
 * in front, and reads the whole file under two locks. The lock field serialises readers in this
 * process, and an exclusive FileChannel lock keeps out other processes. readText decodes with the
 * platform default charset, and any failure yields null.
 */
package app.abtest;

import android.content.Context;

import com.ximalaya.ting.android.xmabtest.ABTest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LockedConfigFile extends File {
    public final Object lock = new Object();

    public LockedConfigFile(Context context) {
        // Reads ABTest.config.environment at construction, so ABTest.config must already be set.
        super(context.getFilesDir().getAbsolutePath(), UrlBuilder.prefixWith("new_abtest.config", ABTest.config.environment.getPrefix()));
    }

    public byte[] readBytes() {
        byte[] res = null;

        synchronized (lock) {
            RandomAccessFile file = null;
            FileChannel channel = null;
            FileLock lock = null;
            try {
                // Mode rw is needed because an exclusive lock requires a writable channel. It also
                // creates a missing file, which then reads as an empty array.
                file = new RandomAccessFile(this, "rw");
                channel = file.getChannel();
                lock = channel.lock();

                ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                //noinspection StatementWithEmptyBody
                while (channel.read(buffer) > 0);
                res = buffer.array();

            } catch (Exception e) {
                e.printStackTrace();
                res = null;

            } finally {
                try {
                    if (lock != null) lock.release();
                    if (channel != null) channel.close();

                } catch (IOException e) {e.printStackTrace();}
                try {
                    if (file != null) file.close();

                } catch (IOException e) {e.printStackTrace();}
            }
        }

        return res;
    }

    public String readText() {
        byte[] bytes = readBytes();
        return (bytes == null) ? null : new String(bytes);
    }

}
