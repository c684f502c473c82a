/*
 * startListen records the start time and registers one content observer on the main looper for
 * each of the internal and external image collections. Each change makes checkNewest read the
 * newest image of that collection. The listener fires when that image is recent enough, named like
 * a screenshot, and not reported before. stopListen unregisters the observers, either when called
 * directly or from the lifecycle hook when the context is a LifecycleOwner.
 */
package com.mitetra.base.utils

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Notices screenshots while listening: watches the media store for images added since startListen
 * whose file name says they are screenshots, and tells the listener on the main thread. A manager
 * made for an activity stops listening when that activity is destroyed.
 */
class ScreenShotListenManager private constructor(private val context: Context) {

    private var listener: (() -> Unit)? = null
    /**
     * In seconds, to match DATE_ADDED, which the media store keeps in seconds.
     */
    private var startSeconds = 0L
    /**
     * Names already reported. Repeated change notices for one screenshot fire only once.
     */
    private val reported = HashSet<String>()
    private val observers = ArrayList<ContentObserver>()

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun startListen() {
        // Images added before this moment are ignored, such as a screenshot taken a minute before
        // listening began.
        startSeconds = System.currentTimeMillis() / 1000
        val handler = Handler(Looper.getMainLooper())
        for (uri in arrayOf(MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    checkNewest(uri)
                }
            }
            // notifyForDescendants is true, so changes to single image URIs under the collection
            // also reach onChange.
            context.contentResolver.registerContentObserver(uri, true, observer)
            observers.add(observer)
        }
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) stopListen()
        })
    }

    fun stopListen() {
        observers.forEach { context.contentResolver.unregisterContentObserver(it) }
        observers.clear()
    }

    private fun checkNewest(uri: Uri) {
        val columns = arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED)
        // Sorted newest first, so only the first row is checked. A null cursor skips the check.
        context.contentResolver.query(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")?.use { cursor ->
            if (!cursor.moveToFirst()) return
            val name = cursor.getString(0) ?: return
            // reported.add comes last, so a name is recorded only once the time and keyword tests
            // pass. Lowercasing lets Screenshot_1.png match "screenshot".
            if (cursor.getLong(1) >= startSeconds && KEYWORDS.any { name.lowercase().contains(it) } && reported.add(name)) {
                listener?.invoke()
            }
        }
    }

    companion object {
        /**
         * Matched as substrings of the lowercased file name. The last two are Chinese words for
         * screenshot.
         */
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screencapture", "screen_capture", "截屏", "截图")

        @JvmStatic
        fun newInstance(context: Context): ScreenShotListenManager = ScreenShotListenManager(context)
    }
}
