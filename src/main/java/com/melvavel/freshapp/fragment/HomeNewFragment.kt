package com.melvavel.freshapp.fragment

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.common.bean.BannerConfigItem
import com.melvavel.common.bean.Breaking
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.Goods
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.PermissionPageUtil
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.NewComersCouponItem2Adapter
import com.melvavel.freshapp.adapter.NewComersCouponItemAdapter
import com.melvavel.freshapp.view.ActivityDialog
import app.shop.api.cart.CartUtils
import app.ui.common.util.ToastUtil
import org.jetbrains.anko.backgroundDrawable

class HomeNewFragment {
    /**
     * Maps each selected banner page to its background colour and, when the search box is in its
     * default state, repaints the search box with that colour.
     */
    class BannerPageChangeListener(private val banners: List<BannerConfigItem>, private val fragment: HomeNewFragment) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // The page position indexes the list directly, so the pager must never show more pages
            // than the list holds.
            val item = banners[position]
            try {
                // parseColor runs before the blank check, so a missing or malformed colour throws
                // here and is caught below, leaving the search box unchanged.
                fragment.searchBackground.setColor(Color.parseColor(item.bgColor))
                if (fragment.isSearchDefault == true && item.bgColor != null && item.bgColor != "") {
                    // apply the banner color to the search box background
                    fragment.mSearchView.backgroundDrawable = fragment.searchBackground
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    object CouponAdapterFactory : () -> NewComersCouponItemAdapter {
        override fun invoke(): NewComersCouponItemAdapter = NewComersCouponItemAdapter()
    }

    object CouponAdapter2Factory : () -> NewComersCouponItem2Adapter {
        override fun invoke(): NewComersCouponItem2Adapter = NewComersCouponItem2Adapter()
    }

    /**
     * Opens the product detail screen for the tapped goods.
     */
    class GoodsClickAction(private val fragment: HomeNewFragment) : (Good, Int) -> Unit {
        override fun invoke(goods: Good, i: Int): Unit = openProductDetail(goods, i)

        private fun openProductDetail(goods: Good, i: Int) {
            ProDuctDetailActivity::class.java.openProductDetail(goods, i)
        }

        private fun Class<*>.openProductDetail(goods: Good, i: Int) {
            val intent = Intent(fragment.activity, this)
            // Ids are sent as strings through templates, so a null id arrives as the text "null".
            intent.putExtra("goodId", "${goods.goodsId}")
            intent.putExtra("classifyId", "${goods.classifyId}")
            intent.putExtra("new_people_id", "$i")
            intent.putExtra("product_type", 1)
            fragment.startActivity(intent)
        }
    }

    class AddToCartAction(private val fragment: HomeNewFragment) : (Good, Int, ImageView) -> Unit {
        override fun invoke(good: Good, i: Int, img: ImageView) {
            // The click goes on only when isFastClick returns true; otherwise it is dropped
            // silently.
            if (!TimerDealUtils.isFastClick()) return
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return
            }
            // Once the special count reaches location_state, only goods already in goodsIds may be
            // added; new kinds are refused.
            if (fragment.specialCount == fragment.location_state && !fragment.goodsIds.contains(good.goodsId)) {
                ToastUtil.show("新人礼限定购买${fragment.location_state}种商品")
                return
            }
            if (CartUtils.isOverLimit(good.limitCount, good.stock, i)) {
                fragment.showToast("该商品已达最大可购买数")
                return
            }
            // With no newComersBean the unlock check is skipped; with one, unlock must be exactly
            // 1, so a null unlock also blocks.
            if (fragment.newComersBean != null) {
                if (!(fragment.newComersBean?.unlock == 1)) {
                    fragment.showToast("请先解锁新人礼包哦~")
                    return
                }
            }
            val goodsList = ArrayList<Goods>()
            // A null goodsId leaves the list empty, yet the update is still sent and the animation
            // still runs.
            val goods = good.goodsId?.let { Goods(it.toInt(), i, 1) }
            if (goods != null) {
                goodsList.add(goods)
            }
            fragment.presenter?.updateCartNum(goodsList, true)
            // The fly-to-cart animation starts right away, without waiting for the cart update.
            AnimatorUtils.doCartAnimator(fragment.activity, img, fragment.mBottomView.imagView, fragment.mHomeRl) { animator -> onAnimatorFinished(animator) }
        }

        private fun onAnimatorFinished(animator: Animator) {

        }
    }

    /**
     * Marks that the user was sent to the permission settings, then shows the unselected location
     * and reloads the page config.
     */
    class PermissionDeniedAction(private val fragment: HomeNewFragment, private val activity: FragmentActivity) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.gotoLocation = true
            PermissionPageUtil.gotoPermission(activity)
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    /**
     * Same reset as the permission actions, but without opening the settings screen.
     */
    class LocationResetAction(private val fragment: HomeNewFragment) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    class PermissionDeniedRetryAction(private val fragment: HomeNewFragment, private val activity: FragmentActivity) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.gotoLocation = true
            PermissionPageUtil.gotoPermission(activity)
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    class ActivityImageClickListener(private val breakings: ArrayList<Breaking>?, private val activityDialog: ActivityDialog?) : ActivityDialog.OnImgClickListener {
        override fun onImgClick() {
            // Only the first entry is used, so a non-null list needs at least one item; without a
            // path the dialog stays open.
            if (breakings?.get(0)?.path != null) {
                ConfigToPageUtils.toPagePath(breakings?.get(0)?.path)
                activityDialog?.dismiss()
            }
        }
    }
}
