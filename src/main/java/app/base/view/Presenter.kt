package app.base.view

/**
 * 基础Presenter
 */
interface Presenter<V : LoadingView> {
    /**
     * 注入View
     */
    fun attachView(view: V)

    /**
     * 卸载View
     */
    fun detachView()
}
