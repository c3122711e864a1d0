// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. There is no vivo push
// service here: the device reports no push support, no registration completes and no message or
// regId ever arrives.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
