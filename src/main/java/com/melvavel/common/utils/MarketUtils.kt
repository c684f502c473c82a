/*
 * Singleton that opens the store page for this package through a view intent with a market URI.
 */
package com.melvavel.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the device's app store.
 */
class MarketUtils private constructor() {

    /**
     * Does nothing when no app store is installed.
     */
    fun startMarket(context: Context) {
        // Installed store apps handle the market scheme, and the package name selects the page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // The flag lets a context that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        private val tools = MarketUtils()

        fun getTools(): MarketUtils = tools
    }
}
