/*
 * Wraps a clearable text field as a search bar: clear events from the field are forwarded to one
 * OnSearchClearClickListener, and the keyboard's search or Enter action becomes onSearch with the
 * trimmed text. The listener is read at each event, so it can be set after construction. When
 * maxLength is not -1, text that grows past it is cut back and maximum() is reported.
 */
package com.melvavel.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.common.R;

/**
 * 搜索点击、清除点击
 */

public class SearchView extends RelativeLayout {

    private ClearEditText mClearEdit;
    /**
     * -1 turns the cap off. Any other value makes onAfterText truncate longer text; for example, 5
     * turns "abcdefg" into "abcde".
     */
    private int maxLength = -1;//最大长度
    public OnSearchClearClickListener mOnClearClickListener;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public interface OnSearchClearClickListener {
        void onSearch(String key);

        void onClear();

        void maximum();//超出了
    }

    public void setOnSearchClearClickListener(OnSearchClearClickListener onSearchClearClickListener) {
        mOnClearClickListener = onSearchClearClickListener;
    }

    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View searchView = inflater.inflate(R.layout.search_view, this, true);
        mClearEdit = searchView.findViewById(R.id.search_et_input);
        mClearEdit.setmOnClearClickLister(new ClearEditText.OnClearClickLister() {
            @Override
            public void onClear() {
                if (mOnClearClickListener != null) {
                    mOnClearClickListener.onClear();
                }
            }

            @Override
            public void onAfterText(String s) {

                if (maxLength != -1) {
                    if (s.length() > maxLength) {
                        String s1 = s.substring(0, maxLength);
                        // Writing the cut text back may run this callback again, but the length
                        // then equals maxLength, so the check above lets it through unchanged.
                        mClearEdit.setText(s1);
                        // Puts the cursor after the kept text.
                        mClearEdit.setSelection(s1.length());
                        if (mOnClearClickListener != null) {
                            mOnClearClickListener.maximum();
                        }
                    }
                }
            }
        });
        mClearEdit.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
    }

    public void setBg(Drawable drawable) {
        mClearEdit.setBackground(drawable);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_SEARCH comes from the keyboard's search key and IME_NULL from a plain Enter
        // key, so either one submits.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            // Trimming turns a blank entry such as "  " into an empty key, which is still passed
            // on.
            String key = mClearEdit.getText().toString().trim();
            if (mOnClearClickListener != null) {
                mOnClearClickListener.onSearch(key);
                // Returns true only when a listener took the event; otherwise false lets the field
                // do its default action.
                return true;
            }
        }
        return false;
    }

    public String getClearText() {
        // Returns the raw text, without the trim applied to search keys.
        return mClearEdit.getText().toString();
    }

    public void setStr(String key) {
        mClearEdit.setText(key);
        mClearEdit.onFocusChange(SearchView.this, true);
        // Moves the cursor to the end of the new text, then asks the input method to show the soft
        // keyboard for the field.
        mClearEdit.setSelection(mClearEdit.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mClearEdit, 0);
    }
}
