/*
 * Property delegate that reads and writes every access straight through PreferenceHelper with the
 * application context. Nothing is cached in the delegate, so each read sees the latest stored
 * value.
 */
package lib.util.base.prefs

import app.info.PreferenceHelper
import com.mitetra.base.MkhApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preferences under [name]; the default's type picks the accessor.
 */
class PreferenceDelegate<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * The result is cast to T without a check, so the value stored under name must have the
     * default's type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        PreferenceHelper.get(MkhApplication.getContext2(), name, default) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Writes at once on every assignment, even when the value is unchanged.
        PreferenceHelper.put(MkhApplication.getContext2(), name, value)
    }
}
