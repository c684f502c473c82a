/*
 * Reuses WebNewActivity entirely, reading other extras and using a fixed title instead of the
 * page's.
 */
package com.melvavel.common.web

/**
 * The agreement and privacy pages: loads "private_url" under the title "private_title".
 */
class WebviewActivity : WebNewActivity() {
    override val urlKey = "private_url"
    override val titleKey: String? = "private_title"
}
