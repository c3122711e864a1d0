/*
 * Keeps named Serializable values in a HashMap. The get, put, remove, toString and parcel-writing
 * methods all lock on this object. It travels between processes as a parcel that holds just that
 * map, and it can also go through Java serialization.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 线程安全的键值属性集合，可序列化并跨进程传递。
 */
public class Env implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field is public, so code that reaches the map directly does not take the lock that the
     * methods take.
     */
    public HashMap<String, Serializable> props;

    public Env() {
        props = new HashMap<>();
    }

    public synchronized Serializable getProp(String name) {
        return props.get(name);
    }

    public synchronized String getString(String name) {
        // Casts the stored value: a missing name gives null, and a value that is not a String
        // raises ClassCastException.
        return (String)props.get(name);
    }

    public synchronized void putProp(String name, Serializable prop) {
        props.put(name, prop);
    }

    public synchronized void removeProp(String name) {
        props.remove(name);
    }

    @Override
    public synchronized String toString() {
        return "Env{" + "props=" + props + '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(props);
    }

    public static final Creator<Env> CREATOR = new Creator<Env>() {
        @Override
        public Env createFromParcel(Parcel in) {
            return new Env(in);
        }

        @Override
        public Env[] newArray(int size) {
            return new Env[size];
        }
    };

    public Env(Parcel in) {
        // Replaces the whole map with the one read from the parcel, using this class's loader to
        // resolve the classes of the stored values.
        props = in.readHashMap(this.getClass().getClassLoader());
    }
}
