/*
 * Exposes a title and two icon ints through CustomTabEntity; each getter returns its field.
 */
package com.melvavel.common.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(
        var title: String,
        var selectedIcon: Int,
        var unSelectedIcon: Int
) : CustomTabEntity {
    /**
     * The fields are var, so a reassignment shows on the next getter call.
     */
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
