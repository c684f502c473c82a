// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// unbind_account_confirm_activity (the ids its screens use).
package kotlinx.android.synthetic.main.unbind_account_confirm_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.acount_phone: TextView get() = cachedViewById(R.id.acount_phone)
val Activity.agree_iv: View get() = cachedViewById(R.id.agree_iv)
val Activity.cancel_tv: View get() = cachedViewById(R.id.cancel_tv)
val Activity.confirm_tv: View get() = cachedViewById(R.id.confirm_tv)
val Activity.xieyi_tv: TextView get() = cachedViewById(R.id.xieyi_tv)
