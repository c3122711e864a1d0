/*
 * Lets a fragment position the activity's floating player bar. The gravity from getPlayerGravity
 * is applied in onCreate and again in every onResumeView, so a returning fragment restores its own
 * position after another fragment moved it. Activities that are not a FloatingBarController are
 * left alone. UserState holds one shared certification flag, reached through getUserState.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;
import android.view.Gravity;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.common.FloatingBarController;

public abstract class PlayerCtlFragment extends AnalyticFragment {

    public void applyPlayerGravity(int gravity){
        if(mBaseActivity instanceof FloatingBarController){
            ((FloatingBarController)mBaseActivity).setPlayerGravity(gravity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPlayerCtlEnabled() && mBaseActivity instanceof FloatingBarController) {
            applyPlayerGravity(getPlayerGravity());
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (isPlayerCtlEnabled() && mBaseActivity instanceof FloatingBarController) {
            applyPlayerGravity(getPlayerGravity());
        }
    }

    public int getPlayerGravity() {
        // Default position; subclasses return another Gravity value or turn the feature off with
        // isPlayerCtlEnabled.
        return Gravity.LEFT;
    }

    public boolean isPlayerCtlEnabled() {
        return true;
    }

    public UserState getUserState() {
        return UserState.current;
    }

    /**
     * The user's state as the app knows it: whether the real-name certification service last
     * answered the user certified (MainActivity.startCertification asks it).
     */
    public static class UserState {
        public static final UserState current = new UserState();
        public final Certification certification = new Certification();

        public static class Certification {
            /**
             * Is false until something sets it, and the single shared instance is seen by every
             * fragment.
             */
            public boolean certified;

            public boolean isCertified() {
                return certified;
            }
        }
    }
}
