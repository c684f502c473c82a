/*
 * Custom bottom navigation bar that inflates its five tabs into itself, keeps one tab highlighted
 * and reports taps through two optional callbacks. A tap arrives in onClick, which checks login
 * status first. For buy and member, a logged-out user is routed to onLoginStateListener with the
 * tapped view id, and the highlight stays as it was. Any other tap becomes a position for
 * setSelect, which clears the highlights with reset, marks the chosen tab and can pass the
 * position to OnClickSelectPos.
 */
package com.melvavel.freshapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.common.utils.LoginStatusUtils;
import com.melvavel.freshapp.R;

public class BottomBar extends RelativeLayout implements View.OnClickListener {

    public ImageView mHomePic, mKeepPic, mMemberPic, mBuyPic, mMinePic;
    public TextView mHomeTxt, mKeepTxt, mBuyTxt, mMineTxt;
    public LinearLayout mHome, mKeep, mMember, mBuy, mMine;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the new children are added to this bar and the lookups
     * below find them. All five containers share this one click handler.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_bar_view, this, true);
        mHomePic = view.findViewById(R.id.home_pic);
        mHomeTxt = view.findViewById(R.id.home_txt);
        mKeepPic = view.findViewById(R.id.keep_pic);
        mKeepTxt = view.findViewById(R.id.keep_txt);
        mMemberPic = view.findViewById(R.id.memeber_pic);
        mBuyPic = view.findViewById(R.id.buy_pic);
        mBuyTxt = view.findViewById(R.id.buy_txt);
        mMinePic = view.findViewById(R.id.mine_pic);
        mMineTxt = view.findViewById(R.id.mine_txt);
        mHome = view.findViewById(R.id.home);
        mMine = view.findViewById(R.id.mine);
        mKeep = view.findViewById(R.id.keep);
        mBuy = view.findViewById(R.id.buy);
        mMember = view.findViewById(R.id.memeber);
        mHome.setOnClickListener(this);
        mMine.setOnClickListener(this);
        mKeep.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mMember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login status is queried on every tap rather than cached, so the gate follows status
        // changes. The return skips the switch below, so the highlight does not move, and with no
        // login listener set the tap is simply dropped.
        if (!LoginStatusUtils.Companion.getInStance().isLogin()) {
            if (v.getId() == R.id.buy || v.getId() == R.id.memeber) {
                if (onLoginStateListener != null) {
                    onLoginStateListener.onLogin(v.getId());
                }
                return;
            }
        }
        // Positions map as home 0, keep 1, member 2, buy 3, mine 4, and taps always pass isNotify
        // true.
        switch (v.getId()) {
            case R.id.home:
                setSelect(0, true);
                break;
            case R.id.mine:
                setSelect(4, true);
                break;
            case R.id.keep:
                setSelect(1, true);
                break;
            case R.id.buy:
                setSelect(3, true);
                break;
            case R.id.memeber:
                setSelect(2, true);
                break;
        }
    }

    /**
     * Returns the home, keep, buy and mine tabs to the unselected look: icon not selected, label
     * in colour c2.
     */
    public void reset() {
        mHomePic.setSelected(false);
        mHomeTxt.setTextColor(getResources().getColor(R.color.c2));
        mKeepPic.setSelected(false);
        mKeepTxt.setTextColor(getResources().getColor(R.color.c2));
        mBuyPic.setSelected(false);
        mBuyTxt.setTextColor(getResources().getColor(R.color.c2));
        mMinePic.setSelected(false);
        mMineTxt.setTextColor(getResources().getColor(R.color.c2));
    }

    public onLoginStateListener onLoginStateListener;

    public void setOnLoginStateListener(BottomBar.onLoginStateListener onLoginStateListener) {
        this.onLoginStateListener = onLoginStateListener;
    }

    /**
     * Receives R.id.buy or R.id.memeber when a logged-out user taps one of the gated tabs.
     */
    public interface onLoginStateListener {
        void onLogin(int viewId);
    }

    /**
     * Resets first, so at most one of these tabs ends up highlighted. With isNotify false only the
     * look changes: setSelect(3, false) highlights buy without calling mOnClick. The listener is
     * also skipped while it is null.
     */
    public void setSelect(int pos, boolean isNotify) {
        reset();
        switch (pos) {
            case 0:
                mHomePic.setSelected(true);
                mHomeTxt.setTextColor(getResources().getColor(R.color.c1));
                break;
            case 4:
                mMinePic.setSelected(true);
                mMineTxt.setTextColor(getResources().getColor(R.color.c1));
                break;
            case 1:
                mKeepPic.setSelected(true);
                mKeepTxt.setTextColor(getResources().getColor(R.color.c1));
                break;
            case 3:
                mBuyPic.setSelected(true);
                mBuyTxt.setTextColor(getResources().getColor(R.color.c1));
                break;
        }
        if (null != mOnClick && isNotify) {
            mOnClick.setOnClickPos(pos);
        }
    }

    private OnClickSelectPos mOnClick;

    public void setmOnClick(OnClickSelectPos mOnClick) {
        this.mOnClick = mOnClick;
    }

    /**
     * Receives the position chosen in setSelect, either from a tap or from a call with isNotify
     * true.
     */
    public interface OnClickSelectPos {
        void setOnClickPos(int pos);
    }
}
