// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// fragment_wx_recharge (the ids its screens use).
package kotlinx.android.synthetic.main.fragment_wx_recharge

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Fragment.amountSet_rcv: RecyclerView get() = cachedViewById(R.id.amountSet_rcv)
