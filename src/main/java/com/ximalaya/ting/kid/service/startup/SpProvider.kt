/*
 * Adapts the A/B-test library's ISpUtils to PreferenceStore. spProvide ignores its context and
 * name and returns a new SpUtils each time, so every name goes through the same
 * PreferenceStore.getInstance() accessor.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils
import app.util2.PreferenceStore

class SpProvider : ISpProvider {
    override fun spProvide(context: Context, s: String): ISpUtils {
        return SpUtils()
    }

    class SpUtils : ISpUtils {
        override fun contains(s: String): Boolean {
            return PreferenceStore.getInstance().containsKey(s)
        }

        override fun getString(s: String, defaultValue: String?): String? {
            return PreferenceStore.getInstance().getString(s, defaultValue)
        }

        override fun remove(s: String) {
            PreferenceStore.getInstance().removeValueForKey(s)
        }

        override fun putString(s: String, value: String?) {
            PreferenceStore.getInstance().putString(s, value)
        }

        /**
         * Clears whatever PreferenceStore.getInstance() holds, not just the keys this adapter
         * wrote.
         */
        override fun clear() {
            PreferenceStore.getInstance().clear()
        }
    }
}
