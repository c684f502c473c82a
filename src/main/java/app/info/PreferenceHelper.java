package app.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one private preferences file, where the runtime type of the value or default
 * picks the accessor.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "demo_per";
    public static final String ALERTED_KEY = "alerted";

    public static final String POLICY_KEY = "policy";

    /**
     * The default's class picks the getter, so it must match the stored type. A null or
     * unsupported default is returned unchanged, without a lookup.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return defaultObject;
    }

    /**
     * Values of any other type, including null, are ignored, but apply still runs.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // apply writes to disk asynchronously, and an immediate get in the same process already
        // sees the new value.
        editor.apply();
    }
}
