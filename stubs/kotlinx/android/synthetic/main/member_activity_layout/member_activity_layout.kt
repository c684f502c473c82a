// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// member_activity_layout (the ids its screens use).
package kotlinx.android.synthetic.main.member_activity_layout

import android.app.Activity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.alibb: View get() = cachedViewById(R.id.alibb)
val Activity.amountSet_rcv: RecyclerView get() = cachedViewById(R.id.amountSet_rcv)
val Activity.coupons: ViewPager2 get() = cachedViewById(R.id.coupons)
val Activity.csl_coupons: View get() = cachedViewById(R.id.csl_coupons)
val Activity.ivCode2: ImageView get() = cachedViewById(R.id.ivCode2)
val Activity.phone: TextView get() = cachedViewById(R.id.phone)
val Activity.qr_code_hint: TextView get() = cachedViewById(R.id.qr_code_hint)
val Activity.qr_refresh: View get() = cachedViewById(R.id.qr_refresh)
val Activity.rootView: View get() = cachedViewById(R.id.rootView)
val Activity.tips: ViewStub get() = cachedViewById(R.id.tips)
val Activity.title_rl: RelativeLayout get() = cachedViewById(R.id.title_rl)
val Activity.title_view: CommonTitleView get() = cachedViewById(R.id.title_view)
val Activity.user_gradle: ImageView get() = cachedViewById(R.id.user_gradle)
val Activity.weixin: View get() = cachedViewById(R.id.weixin)
