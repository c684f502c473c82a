// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// search_fragment_after (the ids its screens use).
package kotlinx.android.synthetic.main.search_fragment_after

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.freshapp.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.cachedViewById

val Fragment.common_recycle: RecyclerView get() = cachedViewById(R.id.common_recycle)
val Fragment.empty_fl: View get() = cachedViewById(R.id.empty_fl)
val Fragment.fl_container: View get() = cachedViewById(R.id.fl_container)
val Fragment.kill_recycle: RecyclerView get() = cachedViewById(R.id.kill_recycle)
val Fragment.pin_recycle: RecyclerView get() = cachedViewById(R.id.pin_recycle)
val Fragment.refresh_view: SmartRefreshLayout get() = cachedViewById(R.id.refresh_view)
val Fragment.rl_list: View get() = cachedViewById(R.id.rl_list)
