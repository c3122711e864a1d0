package com.sylador.xiaoyasmartdevice.bleconnect.newguide.bean;

/**
 * The beginner content lists of a new device (music, FM and children's sections), as the
 * beginner-info intent returns them.
 */
public class BeginnerInfoListBean {

    private MusicBean music;
    private FmBean fm;
    private ChildBean child;

    public MusicBean getMusic() {
        return music;
    }

    public FmBean getFm() {
        return fm;
    }

    public ChildBean getChild() {
        return child;
    }

    public static class MusicBean {
    }

    public static class FmBean {
    }

    public static class ChildBean {
    }
}
