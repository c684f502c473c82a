// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// verification_activity (the ids its screens use).
package kotlinx.android.synthetic.main.verification_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.get_code: TextView get() = cachedViewById(R.id.get_code)
val Activity.user_phone: TextView get() = cachedViewById(R.id.user_phone)
