package api.response;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Provides callbacks for managing fragment/activity lifecycle, receiving result, back key click 
 * and visibility changes to contained components. 
 * Can be added to entities which implement {@link BridgeHost} to listen for the corresponding callbacks.
 */
public interface PageListener {

    void onPause();

    void onStart();

    void onResume();

    void onStop();

    void onActivityResult(int code, int status, Intent data);

    boolean onBack();

    void visibleToUserChanged(boolean isVisibleToUser);

    void onDestroy(BridgeHost host);

    void reset(BridgeHost host);

    class PageListenerAdapter implements PageListener {

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onActivityResult(int code, int status, Intent data) {

        }

        @Override
        public boolean onBack() {
            return false;

        }

        @Override
        public void visibleToUserChanged(boolean isVisibleToUser) {

        }

        @Override
        public void onDestroy(BridgeHost host) {

        }

        @Override
        public void reset(BridgeHost host) {

        }

        public void onConfigurationChanged(Configuration newConfig) {
        }
    }

}
