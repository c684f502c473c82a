// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// charge_list_activity (the ids its screens use).
package kotlinx.android.synthetic.main.charge_list_activity

import android.app.Activity
import android.view.View
import com.flyco.tablayout.CommonTabLayout
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Activity.tab_layout: CommonTabLayout get() = cachedViewById(R.id.tab_layout)
