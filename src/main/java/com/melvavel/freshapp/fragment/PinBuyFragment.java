/*
 * Shows group-buy products, a configurable banner and a share icon. lazyLoad, called by the base
 * fragment, asks the PinPresenter for the product list and for a page configuration, and the
 * presenter answers through showProducts and showPageConfig. showPageConfig parses the
 * configuration JSON into homePage, which both fills the banner and supplies the share title and
 * image used when the share icon is tapped. Tapping a product opens its detail screen. Its pin
 * button opens a quantity popup that, for a logged-in user, builds a one-item cart and starts
 * OrderActivity.
 */
package com.melvavel.freshapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melvavel.common.bean.BannerConfigItem;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.common.bean.HomePageBean;
import com.melvavel.common.bean.PageConfigBean;
import com.melvavel.common.bean.PageUrl;
import com.melvavel.common.utils.AppUtils;
import com.melvavel.common.utils.ConfigToPageUtils;
import com.melvavel.common.utils.LoginStatusUtils;
import com.melvavel.common.utils.TimerDealUtils;
import com.melvavel.freshapp.R;
import com.melvavel.freshapp.activity.OrderActivity;
import com.melvavel.freshapp.activity.PinDetailActivity;
import com.melvavel.freshapp.adapter.MyPinAdapter;
import com.melvavel.freshapp.adapter.PinProductAdapter;
import com.melvavel.freshapp.bean.BookProduct;
import com.melvavel.freshapp.presenter.PinPresenter;
import com.melvavel.freshapp.view.BuyNumPop;
import com.mitetra.base.base.BaseMvpFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.shop.contract.PinContract;
import app.info.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团购买页面
 */
public class PinBuyFragment extends BaseMvpFragment<PinContract.PinView, PinContract.Presenter> implements PinContract.PinView {

    /**
     * Wraps the banner. It is shown only when the configuration has at least one banner item, and
     * hidden otherwise.
     */
    private RelativeLayout bannerLayout;
    private Banner bannerView;
    private RecyclerView pinRecyclerView;
    private ImageView shareImageView;

    /**
     * Set together with homePage in showPageConfig, so whenever homePage is non-null pageConfig is
     * too. The share click relies on this when it reads the page URL.
     */
    private PageConfigBean pageConfig = null;
    private HomePageBean homePage = null;
    /**
     * Created on the first non-empty product list and reused afterwards, so the click listeners
     * are attached only once.
     */
    private PinProductAdapter pinAdapter;
    /**
     * Parent view that the quantity popup is attached to.
     */
    private RelativeLayout rootLayout;

    public static PinBuyFragment newInstance() {
        return new PinBuyFragment();
    }

    @NonNull
    @Override
    public PinContract.Presenter createPresenter() {
        return new PinPresenter();
    }

    @Override
    public void lazyLoad() {
        loadPageData();
    }

    /**
     * Both requests go out together. Their results arrive independently through showProducts and
     * showPageConfig, and neither waits for the other.
     */
    private void loadPageData() {
        getPresenter().loadBookProducts();
        // Fixed page key that the presenter uses to select this screen's configuration.
        getPresenter().getConfigPage("mkh002");
    }

    @Override
    public int getLayoutId() {
        return R.layout.pin_buy_fragment;
    }

    @Override
    public void showPageConfig(PageConfigBean bean) {
        // A configuration without a page value is ignored, leaving any earlier banner and share
        // data in place.
        if (bean.getPageValue() != null) {
            pageConfig = bean;
            // The page value is a JSON string that Gson maps onto HomePageBean. The null checks
            // below cover a parse that yields nothing, or a result without a common section.
            homePage = new Gson().fromJson(bean.getPageValue(), HomePageBean.class);
            if (homePage != null) {
                if (homePage.getCommon() != null) {
                    initBanner(homePage.getCommon().getBanner());
                }
            }
        }
    }

    @Override
    public void showProducts(List<BookProduct> products) {
        // A null or empty list changes nothing, so the products already shown stay on screen.
        if (products != null) {
            if (products.size() > 0) {
                // The first non-empty call builds the adapter, a vertical list layout and both
                // click listeners. Later calls only swap the data through setList.
                if (pinAdapter == null) {
                    pinAdapter = new PinProductAdapter(R.layout.item_pin_product, products);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    pinRecyclerView.setLayoutManager(linearLayoutManager);
                    pinRecyclerView.setAdapter(pinAdapter);
                    pinAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            BookProduct product = (BookProduct) adapter.getItem(position);
                            Intent intent = new Intent(getActivity(), PinDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Type 3 marks group-buy goods here, matching the cart type and order
                            // type that toOrder uses.
                            bundle.putInt("goodType",3);
                            // The detail screen gets the product's own id, which is the same value
                            // later sent as activity_id, not its goods id.
                            bundle.putInt("goodId",product.getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    pinAdapter.setOnPinClickListener(new PinProductAdapter.OnPinClickListener() {
                        @Override
                        public void onPinClick(BookProduct product) {
                            // The popup limits the quantity by the product's stock and per-person
                            // limit, and calls onMax when the user tries to go past that limit.
                            new BuyNumPop(R.layout.cart_bottom_view, rootLayout, getActivity(), product.getStock(),
                                    product.getPersonLimit(), "立即购买").setmOnToOrderClickListener(new BuyNumPop.OnToOrderClickListener() {
                                        @Override
                                        public void onMax() {
                                            showToast("该商品已达最大可购买数");
                                        }

                                        @Override
                                        public void toOrder(int num) {
                                            // A logged-out user is sent to the login route and no
                                            // order is started, so after logging in they must tap
                                            // again.
                                            if (!LoginStatusUtils.Companion.getInStance().isLogin()) {
                                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation();
                                                return;
                                            }
                                            // Copies the product's fields into a single cart
                                            // entry, so a direct group purchase reaches
                                            // OrderActivity as a one-item cart. The quantity comes
                                            // from the popup.
                                            CartListBean cartListBean =new CartListBean();
                                            cartListBean.setClassifyId(product.getClassifyId());
                                            cartListBean.setCoverImg(product.getCoverImg());
                                            cartListBean.setGoodsName(product.getSaleName());
                                            cartListBean.setType(3);
                                            cartListBean.setGoodsId(product.getGoodsId());
                                            cartListBean.setPrice(product.getPrice());
                                            cartListBean.setLableImgs(product.getLableImgs());
                                            cartListBean.setMarkingPrice(product.getMarkingPrice());
                                            cartListBean.setGoodsWeights(product.getGoodsWeights());
                                            cartListBean.setNumber(num);
                                            ArrayList<CartListBean> cartLists = new ArrayList<>();
                                            cartLists.add(cartListBean);
                                            Intent intent=new Intent(getActivity(), OrderActivity.class);
                                            // The ArrayList goes in as a Serializable extra, so
                                            // OrderActivity receives the one-element list under
                                            // cartlist.
                                            intent.putExtra("cartlist",cartLists);
                                            intent.putExtra("ordertype",3);
                                            intent.putExtra("order_isgeneration",product.getIsGeneration());
                                            intent.putExtra("take_time",product.getTakeDate());

                                            // getId() is sent as the activity id, while the cart
                                            // entry carries getGoodsId(), so the order carries
                                            // both the group-buy entry and the underlying goods.
                                            intent.putExtra("activity_id",product.getId());
                                            startActivity(intent);
                                        }
                                    });
                        }
                    });
                } else {
                    // Replaces the whole list. The listeners set at creation keep working because
                    // the adapter instance stays the same.
                    pinAdapter.setList(products);
                }
            }
        }
    }

    /**
     * 加载banner
     */
    private void initBanner(List<BannerConfigItem> bannerList) {
        // A null or empty list hides the whole banner area instead of showing an empty banner.
        if (bannerList != null && bannerList.size() > 0) {
            // MyPinAdapter renders each BannerConfigItem, and on a click the banner hands that
            // same item back as data.
            bannerLayout.setVisibility(View.VISIBLE);
            // 初始化banner
            bannerView.addBannerLifecycleObserver(this)//添加生命周期自动处理解绑
                    .setAdapter(new MyPinAdapter(getActivity(), bannerList))
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // Clicks for which TimerDealUtils.isFastClick() returns false are
                            // dropped before any navigation.
                            if (!TimerDealUtils.isFastClick()) {
                                return;
                            }
                            BannerConfigItem bannerConfigItem = (BannerConfigItem) data;
                            if (bannerConfigItem != null) {
                                if (bannerConfigItem.getPath() != null) {
                                    // A page key takes precedence, and the presenter resolves it
                                    // together with its params. The H5 address is used only when
                                    // the key is null, and an item with neither does nothing.
                                    if (bannerConfigItem.getPath().getPageKey() != null) {
                                        getPresenter().getRedictToPage(bannerConfigItem.getPath().getPageKey(), bannerConfigItem.getPath().getParams());
                                    } else if (bannerConfigItem.getPath().getH5() != null) {
                                        // ConfigToPageUtils.toPage takes a PageConfigBean, so the
                                        // H5 address is wrapped in an otherwise empty bean before
                                        // navigating.
                                        PageConfigBean pageConfigBean = new PageConfigBean();
                                        pageConfigBean.setH5(bannerConfigItem.getPath().getH5());
                                        ConfigToPageUtils.INSTANCE.toPage(pageConfigBean, bannerConfigItem.getPath().getParams());
                                    }
                                }
                            }

                        }
                    }).start();
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        // Views are looked up here, so they are null until initView has run. showProducts and
        // initBanner depend on this running first.
        rootLayout = view.findViewById(R.id.root_Rl);
        bannerView = view.findViewById(R.id.banner);
        pinRecyclerView = view.findViewById(R.id.pro_recycle);
        bannerLayout = view.findViewById(R.id.banner_layout);
        shareImageView = view.findViewById(R.id.share_iv);
        // The animated share icon is loaded as a GIF with disk caching turned off, so Glide
        // fetches it again rather than reading its disk cache.
        com.bumptech.glide.Glide.with(PinBuyFragment.this).asGif().load("https://oss-cdn.freshmart.example/fe/image/2021-11-4/7e81ab3c-f4d6-4ef4-8d58-a376fe9a79df.gif").diskCacheStrategy(DiskCacheStrategy.NONE).into(shareImageView);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopId = PreferenceHelper.getInstance().getString("shopId", "");
                // Until the configuration arrives homePage is null and a tap does nothing.
                // pageConfig is non-null here because it is set together with homePage.
                if (homePage != null) {
                    PageUrl pageUrl = new Gson().fromJson(pageConfig.getPageUrl(), PageUrl.class);
                    // The link joins the H5 address, the stored shop id and the Android route. For
                    // example, H5 part P, shop id 12 and route R give P?shopId=12&Route=R.
                    String shareUrl = pageUrl.getH5() + "?shopId=" + shopId + "&Route=" + pageUrl.getAndroid();
                    // Sharing needs at least one configured share image. Only the first image is
                    // used, together with the configured title.
                    if (homePage.getApp() != null && homePage.getApp().getNormalShare() != null &&
                            homePage.getApp().getNormalShare().getImgUrl() != null && homePage.getApp().getNormalShare().getImgUrl().size() > 0) {
                        PinBuyFragment.this.shareToWeChat(homePage.getApp().getNormalShare().getImgUrl().get(0), homePage.getApp().getNormalShare().getTitle(),
                                shareUrl);
                    }
                }
            }
        });
    }

    private void shareToWeChat(String imageUrl, String title, String shareUrl) {
        // Without WeChat installed the method returns silently, with no message to the user.
        if (!AppUtils.Companion.isWxAppInstalled(getActivity())) {
            return;
        }
        // Every callback is empty, so the share's start, success, failure and cancel are all
        // ignored.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        // The description is set to a single space rather than left unset.
        web.setDescription(" ");
        // imageUrl is treated as a relative path and given a fixed host prefix before it becomes
        // the thumbnail.
        UMImage image = new UMImage(getActivity(), "http://oss-cdn.freshmart.example/" + imageUrl);
        web.setThumb(image);
        // Shares the web card directly to the WeChat platform, without showing a platform picker.
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }
}
