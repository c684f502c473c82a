/*
 * Connects a PushManager to a UI listener. The presenter creates its own PushManager and forwards
 * each success or failure message to the listener when one is set. register and unregister cast
 * the Destroyable field back to PushManager and pass this presenter as the callback, and destroy
 * calls onDestroy on it.
 */
package app.presenter;

public class PushPresenter implements PushManager.Callback {

    private final static String TAG = "d";

    private PushListener listener;
    private Destroyable lifecycle;

    public PushPresenter(PushListener listener) {
        this.listener = listener;
        this.lifecycle = new PushManager();
    }

    @Override
    public void onSuccess(String message) {
        if (listener != null) {
            listener.onSuccess(message);
        }
    }

    @Override
    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    public void destroy() {
        lifecycle.onDestroy();
    }

    public void register() {
        ((PushManager) lifecycle).register(this);
    }

    public void unregister() {
        ((PushManager) lifecycle).unregister(this);
    }

    public interface PushListener {
        void onSuccess(String message);

        void onFailure(String message);
    }

}
