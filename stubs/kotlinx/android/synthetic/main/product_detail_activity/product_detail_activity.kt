// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// product_detail_activity (the ids its screens use).
package kotlinx.android.synthetic.main.product_detail_activity

import android.app.Activity
import android.view.View
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.content_rl_pro: View get() = cachedViewById(R.id.content_rl_pro)
val Activity.empty_rl: View get() = cachedViewById(R.id.empty_rl)
val Activity.people_iv: View get() = cachedViewById(R.id.people_iv)
val Activity.to_page_tv: View get() = cachedViewById(R.id.to_page_tv)
