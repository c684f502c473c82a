// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// modify_phone_activity (the ids its screens use).
package kotlinx.android.synthetic.main.modify_phone_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.melvavel.common.view.ClearEditText
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.code_tv: ClearEditText get() = cachedViewById(R.id.code_tv)
val Activity.get_code: TextView get() = cachedViewById(R.id.get_code)
val Activity.save_info: View get() = cachedViewById(R.id.save_info)
val Activity.user_name: ClearEditText get() = cachedViewById(R.id.user_name)
