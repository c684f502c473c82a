/*
 * Keeps one process-wide Application reference and an initialized flag. setApplication must run
 * before getApplication, which otherwise throws.
 */
package app.base.config

import android.app.Application

/**
 * APP全局变量，初始化等
 */
object AppConfig {

    const val TAG = "AppConfig"

    private var application: Application? = null

    private var initialized = false


    /**
     * Reads the field once into a local, so the null check and the return see the same value.
     */
    fun getApplication(): Application {
        val app = application
        if (app == null) {
            throw RuntimeException("Please init in Application#onCreate first.")
        }
        return app
    }



    fun isInitialized(): Boolean = initialized

    /**
     * 初始化application
     */
    fun setApplication(application: Application) {
        AppConfig.application = application
    }

    fun markInitialized() {
        initialized = true
    }

    fun setInitialized(state: Boolean) {
        initialized = state
    }
}
