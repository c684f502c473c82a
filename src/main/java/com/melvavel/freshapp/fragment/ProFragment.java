/*
 * Shows products of one classify in a two-column staggered grid, with a banner slot, cart buttons
 * and a popular list, all fed by the ProPresenter. initView reads the ClassifyBean from the
 * arguments, builds the adapter and grid, and requests the first page. Further pages come from
 * onLoadMore, loadNextPage or loadMore, and each result is appended through showRecords. Cart
 * contents arrive through showCartItems and reach the adapter as a map keyed by goods id. Banner
 * data is read from the string passed to showError, and product taps open the detail screen unless
 * the shared canBuy value is 0.
 */
package com.melvavel.freshapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melvavel.common.bean.CartListBean;
import com.melvavel.common.bean.Goods;
import com.melvavel.common.bean.HomePageBean;
import com.melvavel.common.bean.PageConfigBean;
import com.melvavel.common.bean.Position1;
import com.melvavel.common.bean.RecordsBean;
import com.melvavel.common.livedata.LiveDataManager;
import com.melvavel.common.utils.ConfigToPageUtils;
import com.melvavel.common.view.TimeCountView;
import com.melvavel.freshapp.R;
import com.melvavel.freshapp.activity.ProDuctDetailActivity;
import com.melvavel.freshapp.adapter.ProNewAdapter2;
import com.melvavel.freshapp.bean.ClassifyBean;
import com.melvavel.freshapp.presenter.ProPresenter;
import com.mitetra.base.base.BaseMvpFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.shop.contract.ProductPageContract;
import app.shop.api.cart.CartUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类页面
 */
public class ProFragment extends BaseMvpFragment<ProductPageContract.ProductPageView, ProductPageContract.ProductPagePresenter> implements ProductPageContract.ProductPageView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SmartRefreshLayout secondRefreshLayout;

    private TimeCountView timeCountView;

    /**
     * Stays null when the fragment was built through newInstance, and the presenter then receives
     * null.
     */
    public ClassifyBean classifyBean;

    /**
     * One-based page number. It is incremented before each next-page request, so the first load
     * asks for page 1 and the next request asks for page 2.
     */
    private int page = 1;
    private ProNewAdapter2 proAdapter;
    public static final String BUNDLE_KEY_CLASSIFY_BEAN = "bundle_classify_bean";
    private ImageView shareImageView;
    /**
     * Kept as a field so that the scroll listener can reassign its spans.
     */
    private StaggeredGridLayoutManager layoutManager;

    public ProFragment() {
    }

    public static Fragment newInstance() {
        return newInstanceWithClassify(null);
    }

    /**
     * The bean travels in the arguments Bundle, which needs it to be Serializable. initView reads
     * it back from there instead of from a field set here.
     */
    public static Fragment newInstanceWithClassify(ClassifyBean classifyBean) {
        Fragment fragment = new ProFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_CLASSIFY_BEAN, classifyBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public ProductPageContract.ProductPagePresenter createPresenter() {
        return new ProPresenter();
    }

    public ImageView getShareImageView() {
        return shareImageView;
    }

    private void loadProducts() {
        // The first load goes through updateClassify with the current page, while later pages go
        // through selectClassify.
        getPresenter().updateClassify(classifyBean, page);
    }

    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        // Closes the footer's load-more state after 200 ms. The next page is requested
        // immediately, and its records are appended in showRecords.
        refreshLayout.finishLoadMore(200);
        page++;
        getPresenter().selectClassify(classifyBean, page);
    }

    /**
     * Clears the image stored by the last item-image tap, so getShareImageView returns null until
     * another tap.
     */
    public void resetShareImageView() {
        this.shareImageView = null;
    }

    public void loadNextPage() {
        page++;
        getPresenter().selectClassify(classifyBean, page);
    }

    public void loadMore() {
        // Same as loadNextPage. Unlike onLoadMore, it does not close any refresh footer.
        loadNextPage();
    }

    @Override
    public void showCartItems(@Nullable List<? extends CartListBean> items) {
        // A new map is built on each call, so null or empty input clears the adapter's cart map.
        Map<String, CartListBean> cartMap = new HashMap<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Items of type 2 are skipped, and for two entries with the same goods id the
                // later one wins. For example, goods 5 of type 1 followed by goods 5 of type 3
                // keeps the type 3 entry.
                if (items.get(i).getType() != 2) {
                    cartMap.put(String.valueOf(items.get(i).getGoodsId()), items.get(i));
                }
            }
        }
        // Cart data that arrives before initView has built the adapter is dropped.
        if (proAdapter != null) {
            proAdapter.setCartMap(cartMap);
        }

    }

    public void updateCartList(ArrayList<CartListBean> cartList) {
        showCartItems(cartList);
    }

    @Override
    public void showMessage4(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void showLoading(@Nullable Integer integer) {

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showRecords(@Nullable List<? extends RecordsBean> items) {
        // A non-empty page is appended to the records already shown and never replaces them.
        if (items != null && items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            proAdapter.addData(items);
        } else {
            // An empty page hides the grid only when nothing is loaded yet. An empty first page
            // hides it, but an empty third page after two full ones leaves it showing.
            ArrayList<RecordsBean> list = (ArrayList<RecordsBean>) proAdapter.getData();
            if (list != null && list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPageConfig(@Nullable PageConfigBean bean, @Nullable Object o) {
        if (bean != null) {
            // Navigation goes through ConfigToPageUtils, with the second argument passed along
            // unchanged.
            ConfigToPageUtils.INSTANCE.toPage(bean, o);
        }
    }

    @Override
    public void showRecordList(@Nullable List<? extends RecordsBean> items) {
        // Hands the records to the adapter as its popular list, kept apart from the paged records.
        proAdapter.setPopularList((ArrayList<RecordsBean>) items);
    }


    @Override
    public void initView(@NonNull View view) {
        super.initView(view);
        // Expects the arguments Bundle set by the factory methods. A missing classify leaves
        // classifyBean null.
        Serializable serializable = getArguments().getSerializable(BUNDLE_KEY_CLASSIFY_BEAN);
        if (serializable != null)
            classifyBean = (ClassifyBean) serializable;
        recyclerView = view.findViewById(R.id.recyclerView);
        timeCountView = view.findViewById(R.id.time_count_view);
        // 创建adapter调用
        proAdapter = new ProNewAdapter2(R.layout.frmagent_adapter_item, null);
        // Stable ids let RecyclerView match items across data changes by id instead of by
        // position.
        proAdapter.setHasStableIds(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout does not move items to close column gaps by itself.
        // The scroll listener calls invalidateSpanAssignments instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(proAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        proAdapter.setOnItemClickListener((adapter, view1, position) -> onProductClick(adapter, view1, position));
        proAdapter.setCartClickListener(new ProNewAdapter2.BannerCartActionListener() {
            @Override
            public void onItemImageClick(@NonNull ImageView image) {
                // The adapter reports the tapped item image, which is only stored here and exposed
                // through getShareImageView.
                shareImageView = image;
            }

            @Override
            public void onCartClick(@Nullable RecordsBean bean, int number) {
                // Zero or negative quantities are ignored.
                if (!(number > 0)) {
                    return;
                }
                // CartUtils.CartChecker.isOverLimit is given the item's limit, its stock and the
                // requested number. A request over the limit shows a toast and is not sent.
                if (CartUtils.CartChecker.isOverLimit(bean.getLimitNum(), bean.getStock(), number)) {
                    showToast("该商品已达最大可购买数");
                    return;
                }
                ArrayList<Goods> goods = new ArrayList<>();
                // The record id is a String and is parsed to Integer here, so a non-numeric id
                // throws NumberFormatException. The quantity and 0 complete the Goods entry.
                goods.add(new Goods(Integer.valueOf(bean.getId()), number, 0));
                getPresenter().updateCartNum(goods, false);
            }

            @Override
            public void onBannerClick(@Nullable Position1 it) {
                // Banner positions without a path do nothing.
                if (it != null && it.getPath() != null) {
                    ConfigToPageUtils.INSTANCE.toPagePath(it.getPath());
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动状态变化时重新分配瀑布流的列
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs every scroll delta at info level.
                Log.i("gggg", "dx:" + dx + " dy::" + dy);
            }
        });
        // The first page is requested here because lazyLoad does nothing in this fragment.
        loadProducts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pro_show_new_layout;
    }

    private void onProductClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        // Shared canBuy value from LiveDataManager. A value of 0 stops the detail screen from
        // opening.
        Integer value = LiveDataManager.INSTANCE.getCanBuy().getValue();
        if (value == 0) {
            return;
        }
        RecordsBean recordsBean = (RecordsBean) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), ProDuctDetailActivity.class);
        Bundle bundle = new Bundle();
        // Both ids are passed as strings, the form in which RecordsBean holds them.
        bundle.putString("goodId", recordsBean.getId());
        bundle.putString("classifyId", recordsBean.getClassifyId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showError(@Nullable String error) {
        // The string is parsed as HomePageBean JSON, and its common position1 list becomes the
        // adapter's banner. A null string or a missing common section leaves the banner unchanged.
        if (error != null) {
            Gson gson = new Gson();
            HomePageBean homePage = gson.fromJson(error, HomePageBean.class);
            if (homePage != null) {
                if (homePage.getCommon() != null) {
                    proAdapter.setBannerList(homePage.getCommon().getPosition1());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
