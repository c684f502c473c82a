/*
 * Binds each CouponListBean row of a coupon pop-up: name, formatted discount and threshold,
 * validity text, a collapsible rule description, a type icon, a scope summary and a claim button
 * whose label and enabled state follow claim and stock fields. convert rebuilds the description on
 * every bind and starts the rule panel collapsed. The rule-area click lambda captures that
 * builder. Depending on the coupon, the click either opens a goods web page or toggles the panel.
 * Claim taps and web jumps are reported through the optional CouponActionListener set by
 * setListener.
 */
package com.melvavel.freshapp.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melvavel.common.bean.CouponListBean;
import com.melvavel.common.bean.ShopInfo;
import com.melvavel.common.utils.FontUtils;
import com.melvavel.common.utils.StringUtils;
import com.melvavel.common.view.MixtureTextView;
import com.melvavel.freshapp.R;

import app.info.PreferenceHelper;

import java.util.ArrayList;

public class CartCouponPopAdapter extends BaseQuickAdapter<CouponListBean, BaseViewHolder> {


    /**
     * Optional; every callback is guarded by a null check, so rows still bind and toggle without a
     * listener.
     */
    private CouponActionListener listener;

    public CartCouponPopAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Joins shop names with commas and no trailing separator, e.g. names A, B, C give "A,B,C"; a
     * null or empty list gives "".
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
     * Called for every bind, including recycled rows, so each view state below is set again from
     * the item.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, final CouponListBean item) {
        ((MixtureTextView) helper.getView(R.id.coupon_name)).setText(" " + item.getCoupon().getCouponName());
        // The amount passes through StringUtils.formatMoney, then FontUtils wraps it as HTML,
        // which Html.fromHtml turns into styled text.
        helper.setText(R.id.reduce_price, Html.fromHtml(FontUtils.Companion.getPriceFont(String.valueOf(StringUtils.formatMoney("" + item.getCoupon().getReducePrice())))));
        helper.setText(R.id.user_price, "满" + StringUtils.formatMoney("" + item.getCoupon().getUsePrice()) + "可用");
        // Rules start collapsed each time a row is bound.
        helper.getView(R.id.rule_desc_rl).setVisibility(View.GONE);

        // Builds the rule text: the notes, a line break, then an optional usage-time line and an
        // optional shop list. The click lambda below reuses this same instance.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(item.getCoupon().getNotes());
        stringBuilder.append(System.lineSeparator());
        // endType 1 means validity counted from claim time, shown as "领取后N天有效". Otherwise both
        // dates must be non-empty, and each hyphen inside them becomes a dot before a single
        // hyphen joins the two.
        if (item.getCoupon().getEndType() == 1) {
            helper.setText(R.id.use_time, "领取后" + item.getCoupon().getEffDays() + "天有效");
        } else {
            if (!(item.getCoupon().getUseBeginTime() == null || item.getCoupon().getUseBeginTime().equals(""))
                    && !(item.getCoupon().getUseEndTime() == null || item.getCoupon().getUseEndTime().equals(""))) {
                helper.setText(R.id.use_time, item.getCoupon().getUseBeginTime().replace("-", ".") + "-" + item.getCoupon().getUseEndTime().replace("-", "."));
            }
        }

        // The usage-time line appears only when both daily times are present. For example, endType
        // 1, effDays 7 and daily times 08:00/20:00 give "可用时间:领取后7天有效/每日08:00-20:00可用". Non-empty
        // dates add "begin-end/" with their hyphens kept.
        if (!(item.getCoupon().getDayBeginTime() == null || item.getCoupon().getDayBeginTime().equals(""))
                && !(item.getCoupon().getDayEndTime() == null || item.getCoupon().getDayEndTime().equals(""))) {

            String day_begin_time = item.getCoupon().getDayBeginTime();
            String day_end_time = item.getCoupon().getDayEndTime();
            stringBuilder.append("可用时间:");
            if (item.getCoupon().getEndType() == 1) {
                stringBuilder.append("领取后").append(item.getCoupon().getEffDays()).append("天有效/");
            }
            if (!(item.getCoupon().getUseBeginTime() == null || item.getCoupon().getUseBeginTime().equals(""))
                    && !(item.getCoupon().getUseEndTime() == null || item.getCoupon().getUseEndTime().equals(""))) {
                stringBuilder.append(item.getCoupon().getUseBeginTime()).append("-").append(item.getCoupon().getUseEndTime()).append("/");
            }
            stringBuilder.append("每日").append(day_begin_time).append("-").append(day_end_time).append("可用");
        }
        // shopWay 1 restricts the coupon to listed stores, so their names are appended on a new
        // line.
        if (item.getCoupon().getShopWay() == 1) {
            //部分门店
            stringBuilder.append(System.lineSeparator());
            stringBuilder.append("本券使用门店（其他门店不可使用）：");
            stringBuilder.append(joinShopNames(item.getCoupon().getShopIds()));
        }
        helper.setText(R.id.desc, stringBuilder.toString());

        if (item.getCoupon() != null) {
            // For couponType 0, useType 1 turns the rule area into a "view applicable goods" link
            // with a right arrow, matching the click branch below. The corner icon then follows
            // onlineType 0, 1 or 2.
            if (item.getCoupon().getCouponType() == 0) {
                if (item.getCoupon().getUseType() == 1) {
                    //限定商品
                    helper.setText(R.id.tips_tv, "查看适用商品");
                    helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_rule_right);
                } else {
                    helper.setText(R.id.tips_tv, "使用规则");
                    helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
                }
                if (item.getCoupon().getOnlineType() == 0) {
                    helper.setImageResource(R.id.coupon_type, R.mipmap.xian_shang_juan_icon);
                } else if (item.getCoupon().getOnlineType() == 1) {
                    //APP
                    helper.setImageResource(R.id.coupon_type, R.mipmap.icon_app_coupon);
                } else if (item.getCoupon().getOnlineType() == 2) {
                    //小程序
                    helper.setImageResource(R.id.coupon_type, R.mipmap.icon_mini_coupon);
                }
            } else if (item.getCoupon().getCouponType() == 1) {
                helper.setText(R.id.tips_tv, "使用规则");
                helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
                //店铺优惠券
                helper.setImageResource(R.id.coupon_type, R.mipmap.juan_shop_icon);
            } else if (item.getCoupon().getCouponType() == 3) {
                //无角标
            } else if (item.getCoupon().getCouponType() == 4) {
                helper.setText(R.id.tips_tv, "使用规则");
                helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
                //上下券
                helper.setImageResource(R.id.coupon_type, R.mipmap.shang_xia_juan);
            }

            // Builds the one-line scope summary. For example, useType 1, shopWay 1 and limitNum 2
            // give "限定商品/部分门店/每人限领2张". Any shopWay other than 0 counts as partial stores.
            StringBuilder sbt = new StringBuilder();
            if (item.getCoupon().getUseType() == 0) {
                sbt.append("全场通用");
            } else if (item.getCoupon().getUseType() == 1) {
                sbt.append("限定商品");
            } else if (item.getCoupon().getUseType() == 2) {
                sbt.append("限定分类");
            }
            if (item.getCoupon().getShopWay() == 0) {
                sbt.append("/").append("全部门店");
            } else {
                sbt.append("/").append("部分门店");
            }
            if (item.getLimitNum() > 0) {
                sbt.append("/").append("每人限领").append(item.getLimitNum()).append("张");
            }
            helper.setText(R.id.user_place, sbt.toString());
        }
        // The web-page condition (useType 1 and couponType 0) mirrors the label choice above. The
        // link carries the stored "shopId" preference (default "0") and the coupon id, and opens
        // through ARouter before onJumpH5 is reported.
        helper.getView(R.id.rule_ll).setOnClickListener(v -> {
            if (item.getCoupon().getUseType() == 1 && item.getCoupon().getCouponType() == 0) {
                //跳转H5页面
                String url = "https://freshapp.example/app/prod/pages/vip/index.html?shopId=" + PreferenceHelper.getInstance().getString("shopId", "0") + "#/coupon-goods?couponId=" + item.getCoupon().getId();
                //webview跳转
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/common/WebNewActivity").withString("intent_url", url).navigation();
                if (listener != null) {
                    listener.onJumpH5();
                }
            } else {
                //查看使用规则
                if (helper.getView(R.id.rule_desc_rl).getVisibility() != View.VISIBLE) {
                    helper.getView(R.id.rule_desc_rl).setVisibility(View.VISIBLE);
                    helper.setText(R.id.desc, stringBuilder);
                    helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_up);
                } else {
                    helper.setImageResource(R.id.arrow_iv, R.mipmap.icon_arrow_down);
                    helper.getView(R.id.rule_desc_rl).setVisibility(View.GONE);
                }
            }
        });
        // A claimed coupon is always disabled, reading "已领完" when stock equals receiveNum and
        // "已领取" otherwise. An unclaimed coupon is checked against stock only when stockType is 1.
        if (item.getTaked()) {
            //已领取
            if (item.getCoupon().getStock() == item.getCoupon().getReceiveNum()) {
                helper.setText(R.id.get_coupon, "已领完");
                helper.getView(R.id.get_coupon).setEnabled(false);
            } else {
                helper.setText(R.id.get_coupon, "已领取");
                helper.getView(R.id.get_coupon).setEnabled(false);
            }
        } else {
            //未领取
            if (item.getCoupon().getStockType() == 1) {
                // Exact equality only, e.g. stock 100 and receiveNum 100 disable the button as
                // "已领完".
                if (item.getCoupon().getStock() == item.getCoupon().getReceiveNum()) {
                    helper.setText(R.id.get_coupon, "已领完");
                    helper.getView(R.id.get_coupon).setEnabled(false);
                } else {
                    helper.setText(R.id.get_coupon, "立即领取");
                    helper.getView(R.id.get_coupon).setEnabled(true);
                }
            } else {
                helper.setText(R.id.get_coupon, "立即领取");
                helper.getView(R.id.get_coupon).setEnabled(true);
            }
        }
        // The index comes from getItemPosition at tap time, so it reflects the list as it is then
        // rather than as it was at bind time.
        helper.getView(R.id.get_coupon).setOnClickListener(v -> {
            h.s.c.m.a.a_5.c();
            if (listener != null) {
                listener.onGetCoupon(
                        item, getItemPosition(item)
                );
            }
        });

    }

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * onGetCoupon gets the tapped row and its index; onJumpH5 fires after the goods web page has
     * been opened.
     */
    public interface CouponActionListener {
        void onGetCoupon(CouponListBean couponBean, int index);

        void onJumpH5();
    }
}
