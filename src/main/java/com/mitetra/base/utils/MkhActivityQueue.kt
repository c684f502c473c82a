/*
 * Process-wide list of activities, reached through ShareActivityQueue, with the newest at the end.
 * Lookups and bulk finishes scan it by exact class.
 */
package com.mitetra.base.utils

import android.app.Activity

/**
 * The app's open activities in the order they were created; the application adds each created
 * activity and removes each destroyed one.
 */
class MkhActivityQueue private constructor() {

    /**
     * Holds strong references, so an activity stays here until popCurrentActivity removes it.
     */
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun popCurrentActivity(activity: Activity) {
        // Removes by identity. An activity that is not in the list leaves the list as it is.
        activities.remove(activity)
    }

    /** The newest activity; throws when there is none. */
    fun currentActivity(): Activity = activities.last()

    /** The activity opened before the current one; null when there is none. */
    fun proActivity(): Activity? = activities.getOrNull(activities.size - 2)

    /** Finishes every activity above the newest one of [cls]; nothing when there is none. */
    fun finishToActiovity(cls: Class<out Activity>) {
        // Exact class match, so an instance of a subclass of cls is not found.
        val index = activities.indexOfLast { it.javaClass == cls }
        if (index >= 0) {
            // Works on a copy, so removals made while these activities close don't disturb the
            // loop. With A, B, C, D and cls of B, it finishes C and D and keeps A and B.
            activities.subList(index + 1, activities.size).toList().forEach { it.finish() }
        }
    }

    /** Finishes every open activity of [cls]. */
    fun finishOneActivity(cls: Class<out Activity>) {
        // filter builds a new list first, so removals during the finishes don't disturb the loop.
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    companion object {
        /**
         * One instance, created with the class, shared by all callers.
         */
        private val queue = MkhActivityQueue()

        @JvmStatic
        fun ShareActivityQueue(): MkhActivityQueue = queue
    }
}
