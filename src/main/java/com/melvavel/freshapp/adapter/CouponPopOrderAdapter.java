/*
 * Binds Coupon rows in an order-side coupon chooser: name, validity, price, threshold, a
 * collapsible rule description, a type icon and a scope summary. The selection tick is drawn by
 * comparing each row's position with selectedPosition, which only the caller changes through
 * setSelectedPosition. Tapping the tick reports the coupon, or null when the row is already
 * selected, to the CouponSelectListener. The adapter leaves any change of selection and the redraw
 * to the caller. The rule area always toggles the row's description in place.
 */
package com.melvavel.freshapp.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.Coupon;
import com.melvavel.common.bean.ShopInfo;
import com.melvavel.common.utils.FontUtils;
import com.melvavel.freshapp.R;

import java.util.ArrayList;

public class CouponPopOrderAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    private CouponSelectListener listener;
    /**
     * Starts at 0, so the first row shows as selected until the caller sets another value; a value
     * matching no row index shows none.
     */
    private int selectedPosition;

    public CouponPopOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only reports, never stores a selection. For example, with selectedPosition 2, tapping row 2
     * sends null (deselect) and tapping row 0 sends row 0's coupon. Without a listener the tap
     * does nothing.
     */
    private void onChooserClick(Coupon couponBean, View v) {
        if (listener != null) {
            if (getItemPosition(couponBean) == selectedPosition) {
                listener.onGetCoupon(null);
            } else {
                listener.onGetCoupon(couponBean);
            }

        }
    }

    /**
     * Toggles by the row's own description visibility, and shows the full built description.
     */
    private void onRuleClick(BaseViewHolder helper, Coupon item, View v) {
        //查看使用规则
        if (helper.getView(R.id.desc).getVisibility() != View.VISIBLE) {
            // convert hides the description on each bind, so the first tap after a bind expands
            // it.
            helper.getView(R.id.desc).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_up);
        } else {
            helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
            helper.getView(R.id.desc).setVisibility(View.GONE);
        }
    }

    /**
     * Comma-joined shop names with no trailing comma; a null or empty list yields "".
     */
    private String joinShopNames(ArrayList<ShopInfo> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShopInfo shopInfo = list.get(i);
                if (i < list.size() - 1) {
                    sb.append(shopInfo.getShopName()).append(",");
                } else {
                    sb.append(shopInfo.getShopName());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Runs for every bind and recycled row, resetting the collapse state, arrow, label and tick
     * before filling content.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, Coupon item) {
        helper.setText(R.id.coupon_name, item.getCouponName());
        // Set unconditionally first; the branches below overwrite it with relative validity, or
        // with the range when both dates are non-empty.
        helper.setText(R.id.use_time, item.getUseBeginTime() + "-" + item.getUseEndTime());
        helper.setText(R.id.reduce_price, Html.fromHtml(FontUtils.Companion.getPriceFont(String.valueOf(item.getReducePrice()))));
        helper.setText(R.id.user_price, "满" + item.getUsePrice() + "可用");
        helper.getView(R.id.desc).setVisibility(View.GONE);
        helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
        helper.setText(R.id.tips_tv, "使用规则");
        // The tick reflects only the stored selectedPosition, so rows change only when they are
        // rebound.
        if (getItemPosition(item) == selectedPosition) {
            helper.getView(R.id.chooser_status).setSelected(true);
        } else {
            helper.getView(R.id.chooser_status).setSelected(false);
        }
        //选中
        helper.getView(R.id.chooser_status).setOnClickListener((v) -> {
            onChooserClick(item, v);
        });
        // Description: the notes, then a time line only when endType is not 1 and both daily times
        // exist, then the shop list. With daily times but no dates, "/每日…可用" follows the notes
        // directly with no line break.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(item.getNotes());
        if (item.getEndType() == 1) {
            helper.setText(R.id.use_time, "领取后" + item.getEffDays() + "天有效");
        } else {
            if (!(item.getUseBeginTime() == null || item.getUseBeginTime().equals(""))
                    && !(item.getUseEndTime() == null || item.getUseEndTime().equals(""))) {
                helper.setText(R.id.use_time, item.getUseBeginTime() + "-" + item.getUseEndTime());
            }

            if (!(item.getDayBeginTime() == null || item.getDayBeginTime().equals(""))
                    && !(item.getDayEndTime() == null || item.getDayEndTime().equals(""))) {
                String day_begin_time = item.getDayBeginTime();
                String day_end_time = item.getDayEndTime();
                if (!(item.getUseBeginTime() == null || item.getUseBeginTime().equals(""))
                        && !(item.getUseEndTime() == null || item.getUseEndTime().equals(""))) {
                    stringBuilder.append("\n可用时间：").append(item.getUseBeginTime()).append("-").append(item.getUseEndTime());
                }
                stringBuilder.append("/每日").append(day_begin_time).append("-").append(day_end_time).append("可用");
            }
        }

        // shopWay 1 adds a line naming the only stores that accept the coupon.
        if (item.getShopWay() == 1) {
            //部分门店
            stringBuilder.append("\n本券使用门店（其他门店不可使用）：");
            stringBuilder.append(joinShopNames(item.getShopIds()));
        }
        // This text is shown when onRuleClick expands the row.
        helper.setText(R.id.desc, stringBuilder.toString());

        if (item != null) {
            if (item.getCouponType() == 0) {
                helper.setImageResource(R.id.coupon_type, R.mipmap.xian_shang_juan_icon);
            } else if (item.getCouponType() == 1) {
                //店铺优惠券
                helper.setImageResource(R.id.coupon_type, R.mipmap.juan_shop_icon);
            } else if (item.getCouponType() == 3) {
                //无角标
            } else if (item.getCouponType() == 4) {
                //上下券
                helper.setImageResource(R.id.coupon_type, R.mipmap.shang_xia_juan);
            }

            // Same scope summary as in the cart pop-up but without a per-person limit; any shopWay
            // other than 0 reads as partial stores.
            StringBuilder sbt = new StringBuilder();
            if (item.getUseType() == 0) {
                sbt.append("全场通用");
            } else if (item.getUseType() == 1) {
                sbt.append("限定商品");
            } else if (item.getUseType() == 2) {
                sbt.append("限定分类");
            }
            if (item.getShopWay() == 0) {
                sbt.append("/").append("全部门店");
            } else {
                sbt.append("/").append("部分门店");
            }
            helper.setText(R.id.user_place, sbt.toString());
        }
        // Every row's rule area only toggles the description here, whatever the coupon type.
        helper.getView(R.id.rule_ll).setOnClickListener(v -> {
            onRuleClick(helper, item, v);
        });

    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the value only; the tick moves once the caller makes the adapter rebind its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * A null coupon in onGetCoupon means the selected row was tapped again.
     */
    public interface CouponSelectListener {
        void onGetCoupon(Coupon couponBean);

        void onJumpH5();
    }
}
