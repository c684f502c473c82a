// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// unbind_account_activity (the ids its screens use).
package kotlinx.android.synthetic.main.unbind_account_activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.because_rv: RecyclerView get() = cachedViewById(R.id.because_rv)
val Activity.save_info: View get() = cachedViewById(R.id.save_info)
