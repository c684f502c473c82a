/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and empties the field when a touch is released over that icon. Focus changes and text changes
 * both call setDrawableVisible, which replaces only the right drawable and keeps the other three.
 * The optional listener receives onAfterText after every text change and onClear after a clear
 * tap. Because clearing calls setText(""), the listener receives onAfterText("") before onClear.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvavel.common.R;

public class   ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener,TextWatcher {  
    //德尔图标  
    private Drawable mClearDrawable;  
    //控件是否有焦点  
    private boolean hasFocus;  
    /**
     * Optional; every callback site null-checks it, so without it clears and edits still work but
     * nothing is reported.
     */
    private OnClearClickLister mOnClearClickLister;


    public ClearEditText(Context context) {
        // Chains to the two-argument constructor, so init runs exactly once for this path as well.
        this(context,null);
    }

    public ClearEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       init();
    }

    private void init() {
        //获取EditText的drawableRight,假如没有设置我们就是用默认的图片  
        mClearDrawable = getCompoundDrawables()[2];  
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.delete_new_icon);
        }  
        // setCompoundDrawables draws with the drawable's current bounds, so without this the icon
        // would have zero size and not appear.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());  
         //默认设置隐藏图标  
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // init reads slot 2 before this call, so an XML right drawable becomes the clear icon and
        // is then removed until focus and text bring it back.
        setDrawableVisible(false);

    }
    /** 
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 
     * 当我们按下的位置在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和 
     * EditText的宽度 - 图标到控件右边的间距之间我们就算作点击了图标，竖直方向没有考虑 
     */  
    @Override  
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A null right drawable means the icon is hidden, so touches in that area do not clear
            // text.
            if (getCompoundDrawables()[2] != null) {

                // The left edge of the icon area is the width minus the total right padding, which
                // includes the icon and drawable padding, plus the plain right padding. Example:
                // width 500, total right padding 80, right padding 20 gives 440, so releases at x
                // from 441 to 499 clear.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() + getPaddingRight())
                        && (event.getX() < getWidth());

                if (touchable) {
                    // This fires the text watcher, which hides the icon while focused and sends
                    // onAfterText("") before onClear below.
                    setText("");
                    if(mOnClearClickLister!=null)
                    {
                        mOnClearClickLister.onClear();
                    }
                }  
            }  
        }  
  
        // The event still goes to the superclass, so cursor placement and focus keep their normal
        // behaviour after a clear tap.
        return super.onTouchEvent(event);  
    }  
  
    /** 
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏 
     */  
    @Override  
    public void onFocusChange(View v, boolean hasFocus) {  
        // Stored so onTextChanged can tell whether the icon may be shown.
        this.hasFocus = hasFocus;  
        if (hasFocus) {  
            if (getText().length() > 0) {  
                setDrawableVisible(true);  
            } else {  
                setDrawableVisible(false);  
            }  
        } else {  
            setDrawableVisible(false);  
        }  
    }  
  
    /** 
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去 
     */  
    public void setDrawableVisible(boolean jiayami) {  
        Drawable rightDrawable;  
        if (jiayami) {
            rightDrawable = mClearDrawable;  
        } else {  
            rightDrawable = null;  
        }  
        /* 
         * 这里主要使用了 setCompoundDrawables(Drawable left, Drawable top, Drawable right, 
         * Drawable bottom) 來显示右邊icon 
         */  
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],  
                rightDrawable, getCompoundDrawables()[3]);  
    }  
  
    /** 
     * 当输入框里面内容发生变化的时候回调的方法 
     */  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count) {  

        // Changes made while unfocused, such as a programmatic setText, never show the icon.
        if(hasFocus){  
            setDrawableVisible(s.length() > 0);  
        }  
    }  
  
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
  
    }  
  
    @Override  
    public void afterTextChanged(Editable s) {
        // Logs every change, including the empty string written by a clear.
        Log.i("kkkkk","s::"+s.toString());
        if(mOnClearClickLister!=null)
        {
            mOnClearClickLister.onAfterText(s.toString());
        }
    }

    public  void setmOnClearClickLister(OnClearClickLister lister)
    {
        this.mOnClearClickLister = lister;
    }
    public interface OnClearClickLister
    {
        public void onClear();
        public void onAfterText(String text);
    }
}
