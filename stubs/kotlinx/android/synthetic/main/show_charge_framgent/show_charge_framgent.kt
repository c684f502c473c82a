// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// show_charge_framgent (the ids its screens use).
package kotlinx.android.synthetic.main.show_charge_framgent

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.freshapp.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.cachedViewById

val Fragment.refresh_view: SmartRefreshLayout get() = cachedViewById(R.id.refresh_view)
val Fragment.rv_show: RecyclerView get() = cachedViewById(R.id.rv_show)
