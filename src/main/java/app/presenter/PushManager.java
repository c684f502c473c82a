/*
 * Registers one receiver on the application context with the first callback, and removes it when
 * the last callback leaves or onDestroy runs. Each AUTH_ACTION broadcast is handed to every listed
 * callback.
 */
package app.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.mitetra.base.MkhApplication;

import java.util.ArrayList;
import java.util.List;

import app.info.AppInfo;

/**
 * Tells its callbacks how the push sign-in ended: AuthManager's AppInfo.AUTH_ACTION broadcast
 * carries the token on success and the reason otherwise. It listens only while a callback is
 * registered.
 */
public class PushManager implements Destroyable {

    public interface Callback {
        void onSuccess(String message);

        void onFailure(String message);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Non-null exactly while the receiver is registered, so it doubles as that flag.
     */
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Registered without a Handler, so this runs on the main thread.
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("token");
            // Iterates over a copy, so a callback that unregisters itself mid-loop causes no
            // ConcurrentModificationException.
            for (Callback callback : new ArrayList<>(callbacks)) {
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(intent.getStringExtra("msg"));
                }
            }
        }
    };

    public void register(Callback callback) {
        if (context == null) {
            context = MkhApplication.getContext();
            IntentFilter filter = new IntentFilter(AppInfo.AUTH_ACTION);
            // RECEIVER_NOT_EXPORTED exists from API 33; older levels take the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(Callback callback) {
        callbacks.remove(callback);
        // Example: after register A and B, unregister A keeps the receiver listening; unregister B
        // then takes it off.
        if (callbacks.isEmpty()) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        callbacks.clear();
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException; context is cleared so a later register attaches again.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }
}
