// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// kill_activity (the ids its screens use).
package kotlinx.android.synthetic.main.kill_activity

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.back: View get() = cachedViewById(R.id.back)
val Activity.bottom_cart: BottomCartView get() = cachedViewById(R.id.bottom_cart)
val Activity.coordinatorScrollView: View get() = cachedViewById(R.id.coordinatorScrollView)
val Activity.item_rv: RecyclerView get() = cachedViewById(R.id.item_rv)
val Activity.kill_empty_rl: View get() = cachedViewById(R.id.kill_empty_rl)
val Activity.kill_parent_rl: RelativeLayout get() = cachedViewById(R.id.kill_parent_rl)
val Activity.seckill: ViewPager2 get() = cachedViewById(R.id.seckill)
val Activity.share_iv: View get() = cachedViewById(R.id.share_iv)
val Activity.tab_rv: RecyclerView get() = cachedViewById(R.id.tab_rv)
val Activity.title_top: RelativeLayout get() = cachedViewById(R.id.title_top)
