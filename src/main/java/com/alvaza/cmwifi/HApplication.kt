/*
 * Keeps the running application in a static field, set in onCreate, for code that has no context
 * of its own.
 */
package com.alvaza.cmwifi

import android.app.Application

class HApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: HApplication

        /**
         * Throws if it is called before onCreate has stored the instance.
         */
        @JvmStatic
        fun getInstance(): HApplication = instance
    }
}
