/*
 * Takes the Application from whatever context is passed and records in AppConfig that set-up has
 * run.
 */
package app.shop.api

import android.app.Application
import android.content.Context
import app.base.config.AppConfig

/**
 * Start-up of the shop API code: hands the application to AppConfig, once.
 */
class ApiInitializer {
    fun init(context: Context) {
        // Later calls return here, so the first context's application stays in AppConfig.
        if (AppConfig.isInitialized()) return
        AppConfig.setApplication(context.applicationContext as Application)
        AppConfig.markInitialized()
    }
}
