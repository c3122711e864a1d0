/*
 * Contract for a page that turns a Firework into a Fragment and can download or delete that
 * Firework's content.
 */
package com.ximalaya.ting.kid.listener;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.Firework;

public interface IFireworkPage {
    Fragment createFragmentByFirework(Firework firework);

    void download(Firework firework);

    void delete(Firework firework);
}
