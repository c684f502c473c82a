/*
 * Walks the internal and external cache trees to total their bytes for display and to empty them.
 */
package com.melvavel.common.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's internal and external cache directories.
 */
object DataCleanManager {

    /**
     * Both caches together, e.g. "0K", "512.00K", "1.50MB".
     */
    fun getCacheSize(context: Context): String {
        // The external cache directory is null when shared storage is unavailable, and folderSize
        // counts it as 0.
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        val kb = size / 1024.0
        return when {
            // Anything under 1024 bytes shows as 0K, and 1536 bytes give 1.50K.
            kb < 1 -> "0K"
            kb < 1024 -> String.format(Locale.US, "%.2fK", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fMB", kb / 1024)
            else -> String.format(Locale.US, "%.2fGB", kb / 1024 / 1024)
        }
    }

    /**
     * Deletes what the internal and external cache directories hold; the directories stay.
     */
    fun clearIntExtCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles returns null on an I/O error, and that directory then counts as empty.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        // Files that fail to delete are skipped without any report.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
