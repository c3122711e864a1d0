/*
 * Two string constants naming a remote and a local channel.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

public interface KidChannels {

    String REMOTE = "asRemote";
    String LOCAL = "local";

}
