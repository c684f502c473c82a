// Stands in for the view accessors that the Kotlin Android Extensions plugin generated for layout
// fragment_card_recharge (the ids its screens use).
package kotlinx.android.synthetic.main.fragment_card_recharge

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.melvavel.freshapp.R
import kotlinx.android.synthetic.cachedViewById

val Fragment.card_num: EditText get() = cachedViewById(R.id.card_num)
val Fragment.card_password: EditText get() = cachedViewById(R.id.card_password)
