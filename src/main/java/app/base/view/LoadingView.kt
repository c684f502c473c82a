package app.base.view

/**
 * MvpView基类
 */
interface LoadingView {

    /**
     * 显示吐司（内部自己判断是显示系统toast还是showError）
     * @param message
     */
    fun showToast(message: String)

    /**
     * 显示错误提示
     */
    fun showMessage(message: String)

    /**
     * 隐藏加载动画
     */
    fun hideLoading()

    /**
     * 显示警告
     */
    fun showWarning(message: String)

    /**
     * 显示加载动画
     * @param value 如果为null，显示圆形进度框，如果有数字，显示水平进度条
     */
    fun showLoading(value: Int? = null)

}
