/*
 * Hosts the app's main screen: four tab fragments share one container and are switched by hiding
 * every created fragment, then adding or showing the chosen one in a single transaction. Tab
 * changes come from bottom-bar clicks, launch or new intents carrying a tab index, and EventBus
 * events. currentIndex, targetIndex and pendingId are shared between these paths. A login-gated
 * tab records target 3, opens the login screen through ARouter, and shows the cart once a success
 * event arrives. Every touch is passed to registered listeners before normal dispatch.
 */
package com.melvavel.freshapp;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavel.common.Constant;
import com.melvavel.common.bean.NearBean;
import com.melvavel.common.event.BackToEvent;
import com.melvavel.common.event.LoginStatusEvent;
import com.melvavel.common.event.SwitchFragmentEvent;
import com.melvavel.common.utils.ConfigToPageUtils;
import com.melvavel.common.utils.LogUtils;
import com.melvavel.freshapp.fragment.CartMainFragment;
import com.melvavel.freshapp.fragment.CategoryMainFragment;
import com.melvavel.freshapp.fragment.HomeNewFragment;
import com.melvavel.freshapp.memship.MemberActivity;
import com.melvavel.freshapp.view.BottomBar;
import com.melvavel.minemodule.MineFragment;
import com.mitetra.base.base.BaseActivity;

import app.ui.common.util.ToastUtil;
import app.shop.contract.NearStoreContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity implements NearStoreContract.NearStoreView {

    public FrameLayout container;
    public BottomBar bottomBar;
    /**
     * Each fragment field stays null until initView finds it by tag or showFragment first adds it;
     * hideAllFragments skips the null ones.
     */
    private HomeNewFragment homeFragment;
    private CategoryMainFragment categoryFragment;
    private MineFragment mineFragment;

    private CartMainFragment cartFragment;
    /**
     * Last position passed to showFragment; starting at 0 makes the home tab the first one shown.
     */
    private int currentIndex = 0;
    /**
     * Set to 3 only when login is requested from the buy button; onLoginStatus checks it to decide
     * whether to open the cart.
     */
    private int targetIndex = 0;
    /**
     * Id taken from a SwitchFragmentEvent, passed to the category fragment when it is created;
     * cleared on a successful login.
     */
    private String pendingId;
    /**
     * ArrayList keeps duplicates, so a listener added twice is called twice per event, and remove
     * drops only one occurrence.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    /**
     * dispatchTouchEvent ignores the returned boolean, so a listener cannot consume an event.
     */
    public interface TouchListener {
        boolean onTouch(MotionEvent event);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginStatusEvent loginStatusEvent) {
        // Other statuses, or success when no login was requested from the buy button, leave the
        // current tab unchanged; the bottom bar's selection is not updated here.
        if (loginStatusEvent.getStatus().equals("success")) {
            if (targetIndex == 3) {
                pendingId = null;
                showFragment(targetIndex);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a relaunch of the running activity switch tabs through the same path as the first
        // launch.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // VIEW intents are treated as deep links: the "extinfo" query parameter is handed to
        // ConfigToPageUtils, and no tab is selected here.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String extinfo = data.getQueryParameter("extinfo");
                ConfigToPageUtils.INSTANCE.parseExtinfo(extinfo);
            }
        } else {
            if (intent.getExtras() != null) {
                // getInt returns 0 when the key is absent, so an intent whose extras lack
                // "goto_appoint_fragment" still selects the home tab.
                int gotoAppointFragment = intent.getExtras().getInt("goto_appoint_fragment");
                selectTab(gotoAppointFragment);
            }
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void initData() {
        // Applies the launch intent through the same handling as later intents.
        handleIntent(getIntent());
    }

    @Override
    public void start() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initView() {

        // Records in a shared static flag that the main screen has been opened.
        Constant.isOpenMainActivity = true;

        container = findViewById(R.id.fl_container);
        bottomBar = findViewById(R.id.bottom_bar);
        // Tab bar and fragment start in sync on currentIndex, which is 0 at first creation.
        // Fragments that the framework restored after a recreation are reused, not added again.
        homeFragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag("home");
        categoryFragment = (CategoryMainFragment) getSupportFragmentManager().findFragmentByTag("keep");
        cartFragment = (CartMainFragment) getSupportFragmentManager().findFragmentByTag("cart");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        bottomBar.setSelect(currentIndex, true);
        showFragment(currentIndex);

        // The position compared against R.id.buy is a view id. Only the buy button sets
        // targetIndex before the login screen opens; other login requests just navigate.
        bottomBar.setOnLoginStateListener(new BottomBar.onLoginStateListener() {
            @Override
            public void onLogin(int position) {
                if (position == R.id.buy) {
                    targetIndex = 3;
                }
                ARouter.getInstance().build("/user/LoginActivity").navigation();
            }
        });

        bottomBar.setmOnClick(new BottomBar.OnClickSelectPos() {
            @Override
            public void setOnClickPos(int pos) {
                // Position 2 has no fragment in showFragment; it opens MemberActivity instead and
                // leaves the current tab showing.
                if (pos == 2) {
                    Intent memberIntent = new Intent(MainActivity.this, MemberActivity.class);
                    startActivity(memberIntent);
                } else {
                    showTabFragment(MainActivity.this, pos);
                }
            }
        });

        // This block only logs the launch intent and its data; it changes no state.
        Intent intent = getIntent();
        Log.d("DemoActivity", "null != intent = " + (intent != null));
        if (null != intent) {
            Log.d("DemoActivity", "null != intent 111= " + getIntent().getData()
                    + (getIntent().getStringExtra("a") == null));
            if (null != getIntent().getData()) {
                String payload = getIntent().getData().toString();
                Log.d("DemoActivity", "payload = " + payload);
            }
        }
    }

    /**
     * Static entry used by the click listener to reach the private showFragment.
     */
    public static void showTabFragment(MainActivity activity, int index) {
        activity.showFragment(index);
    }

    /**
     * Only fragments created so far are hidden. This runs before any add or show, so exactly one
     * created fragment stays visible.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Tags given here must match the ones initView looks up, or a recreated activity would add a
     * second copy of a fragment. A position other than 0, 1, 3 or 4 hides everything and adds
     * nothing, yet still updates currentIndex.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideAllFragments(transaction);

        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeNewFragment.Companion.newInstance();
                    transaction.add(R.id.fl_container, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (categoryFragment == null) {
                    LogUtils.i("99999", "idww;;" + pendingId);
                    // pendingId only reaches the category fragment when it is first created; later
                    // switches show the existing instance.
                    categoryFragment = CategoryMainFragment.Companion.newInstance(pendingId);
                    transaction.add(R.id.fl_container, categoryFragment, "keep");
                } else {
                    LogUtils.i("99999", "ideee;;" + pendingId);
                    CategoryMainFragment.Companion.newInstance(pendingId);
                    transaction.show(categoryFragment);
                }
                break;
            case 3:
                if (cartFragment == null) {
                    cartFragment = CartMainFragment.Companion.newInstance();
                    transaction.add(R.id.fl_container, cartFragment, "cart");
                } else {
                    transaction.show(cartFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = MineFragment.Companion.newInstance();
                    transaction.add(R.id.fl_container, mineFragment, "mine");
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        currentIndex = position;
        // Allowing state loss lets event-driven switches commit after onSaveInstanceState without
        // throwing; such a change may not survive a recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starting at 0 makes the first back press always fall outside the window, so it only shows
     * the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms is recorded; a second at 11,500 ms differs by 1,500 ≤
            // 2,000 and finishes; a second at 12,500 ms differs by 2,500, so it restarts the
            // window and toasts again. Returning true keeps the default back handling from
            // running.
            if ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show("再按一次退出程序");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check covers calls made before initView has looked up the bottom bar, such as
     * handling the launch intent.
     */
    public void selectTab(int position) {
        showFragment(position);
        if (null != bottomBar) {
            bottomBar.setSelect(position, false);
        }
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // All listeners see each event before normal dispatch, and their results never change what
        // super returns.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showNearStores(@NonNull List<NearBean> locationList) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // hasPermissions requires both location permissions. Only then does every return from the
        // stopped state post BackToEvent(3) to subscribers.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EventBus.getDefault().post(new BackToEvent(3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchFragment(SwitchFragmentEvent switchFragmentEvent) {
        LogUtils.i("99999", "iq111d;;" + switchFragmentEvent.getId());
        // Stored before showFragment so that a category fragment created by this switch receives
        // the id.
        pendingId = switchFragmentEvent.getId();
        showFragment(switchFragmentEvent.getSwitchIndex());
        bottomBar.setSelect(switchFragmentEvent.getSwitchIndex(), false);
    }


}
