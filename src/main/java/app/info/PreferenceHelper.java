/*
 * Reads and writes one private SharedPreferences file in two ways. Static get and put helpers
 * choose the typed accessor from the value's runtime class. A singleton bound to the application
 * context by init offers the rest. The singleton's string getters all default to null, and string
 * lists are stored as Gson JSON text under a single key.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PreferenceHelper {

    private static final String PREFS_NAME = "demo_per";
    public static final String ALERTED_KEY = "alerted";

    public static final String POLICY_KEY = "policy";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The default's class picks the accessor: get(ctx, k, 0) reads an int and get(ctx, k, 0L)
        // reads a long. A value of another type stored under the same key makes SharedPreferences
        // throw ClassCastException.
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

        // A null or unsupported default, such as a Double, comes back unchanged without reading
        // storage.
        return defaultObject;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        // A null value or an unsupported type writes nothing, yet apply still runs, so the key
        // keeps its old value rather than being removed.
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
        // apply updates the in-memory map at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }

    private static PreferenceHelper instance;
    private final Context context;
    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called once from the application's onCreate; getInstance() needs it first.
     */
    public static void init(Context context) {
        // Keeping the application context means the singleton does not hold on to an activity.
        instance = new PreferenceHelper(context.getApplicationContext());
    }

    public static PreferenceHelper getInstance() {
        // Null until init has run.
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String readString(String key) {
        return getString(key, null);
    }

    public String getValue(String key) {
        return getString(key, null);
    }

    public String getCodeString(String key, String defValue) {
        return getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Same type dispatch as the static put, using the stored application context.
     */
    public void put(String key, Object value) {
        put(context, key, value);
    }

    /**
     * The list is stored as a JSON array; a missing key or an empty default gives an empty list.
     */
    public ArrayList<String> getCodeList(String key, String defValue) {
        String json = getString(key, defValue);
        // Empty text skips Gson, and Gson returns null for the text null, so both cases become an
        // empty list; malformed JSON throws from Gson. Example: stored ["a","b"] gives a
        // two-element list.
        ArrayList<String> list = json == null || json.isEmpty() ? null
                : new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * A null list removes the key.
     */
    public void putCodeList(String key, List<String> list) {
        // Example: a list of x and y is stored as the text ["x","y"].
        putString(key, list == null ? null : new Gson().toJson(list));
    }

    public void saveCodeList(String key, List<String> list) {
        putCodeList(key, list);
    }

    public void setCodeList(String key, List<String> list) {
        putCodeList(key, list);
    }
}
