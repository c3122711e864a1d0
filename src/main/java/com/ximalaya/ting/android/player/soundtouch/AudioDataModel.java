/*
 * Pairs a byte array with a count of valid bytes; the size constructor allocates that capacity
 * with count zero.
 */
package com.ximalaya.ting.android.player.soundtouch;

//java内部不能传递指针，所以这里用对象来传递
public class AudioDataModel {
    public byte[] data;
    public int sizeInBytes;

    public AudioDataModel(byte[] data, int sizeInBytes) {
        this.data = data;
        this.sizeInBytes = sizeInBytes;
    }

    public AudioDataModel(int size) {
        this.sizeInBytes = 0;
        this.data = new byte[size];
    }
}
