package core

import app.flags.FlagStore

/**
 * Tells whether some popup already has the screen, so another one should wait.
 */
object PopupConflictChecker {

    fun hasShowingPopup(): Boolean {
        return FlagStore.isPopupDialogShowing() || FlagStore.isPrivacyDialogShowing() ||
            FlagStore.isUpgradeDialogShowing() || FlagStore.isVoiceGuideShowing() ||
            FlagStore.bannerDialogShowing || FlagStore.flagC
    }
}
