/*
 * Single teardown hook; PushPresenter holds its PushManager through this type.
 */
package app.presenter;

public interface Destroyable {
    void onDestroy();
}
