// Stands in for the view cache behind the Kotlin Android Extensions plugin's generated accessors:
// a view is looked up once per activity (per fragment view) and then served from the cache.
package kotlinx.android.synthetic

import android.app.Activity
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.WeakHashMap

private val caches = WeakHashMap<Any, SparseArray<WeakReference<View>>>()

fun <T : View> Activity.cachedViewById(id: Int): T = cached(this, id) { findViewById(id) }

fun <T : View> Fragment.cachedViewById(id: Int): T {
    // requireView throws when the fragment has no view; the plugin's generated accessor returns
    // null then.
    val root = requireView()
    return cached(root, id) { root.findViewById(id) }
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> cached(owner: Any, id: Int, find: () -> View?): T {
    val cache = caches.getOrPut(owner) { SparseArray() }
    val view = cache[id]?.get() ?: find()?.also { cache.put(id, WeakReference(it)) }
    return view as T
}
