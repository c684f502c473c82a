/*
 * Adds gaps between RecyclerView items and draws a separator in each gap, for a vertical list
 * (orientation 1) or a horizontal list (orientation 0). getItemOffsets reserves space below or to
 * the right of each item. onDraw then fills a dividerSize-thick band just past each attached
 * child. The band is painted with the divider drawable, the fill paint, or both when both are set.
 * The constructors choose where the separator comes from: the theme's list divider by default, a
 * drawable resource, or a solid color with a given size and optional side padding.
 */
package com.melvavel.minemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvavel.common.R;
import com.mitetra.base.utils.CommonUtil;

/**
 * desc  RecyclerView通用间隔类
 */
public class CategroyDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read in the base constructor to get a default separator drawable. Every
     * other constructor chains through that constructor, so divider always starts from this value.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn band. It is 2
     * unless a constructor overrides it.
     */
    private int dividerSize = 2;
    /**
     * Inset at both ends of the separators drawn for vertical lists; drawHorizontal does not use
     * it.
     */
    private int dividerPadding = 0;
    private int orientation;
    /**
     * Stays null unless a color constructor creates it; when set, onDraw also fills a rectangle
     * with it.
     */
    private Paint paint;

    /**
     * @param orientation 1为竖向列表，0为横向列表
     */
    public CategroyDecoration(Context context, int orientation) {
        // Only 1 and 0 are accepted, because getItemOffsets and onDraw treat every value other
        // than 1 as horizontal.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after reading; divider keeps the drawable it returned,
        // which may be null if the theme lacks the attribute.
        a.recycle();
    }

    /**
     * @param context
     * @param orientation
     * @param drawableId  Drawable资源
     */
    public CategroyDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The intrinsic height sets the thickness in both orientations, so a horizontal list also
        // uses the drawable's height as its separator width.
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * @param context
     * @param orientation
     * @param dividerSize 分割线尺寸
     * @param dividerColor  分割线颜色
     */
    public CategroyDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        // divider still holds the theme drawable from the chained constructor. If the theme
        // supplies one, it is drawn first and this rectangle is painted over it in the same
        // bounds.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);    //实心矩形
    }

    /**
     * @param context
     * @param orientation
     * @param dividerSize 分割线尺寸
     * @param dividerColor  分割线颜色
     * @param dividerPadding
     */
    public CategroyDecoration(Context context, int orientation, int dividerSize, int dividerPadding, int dividerColor) {
        this(context, orientation);
        this.dividerPadding = dividerPadding;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);    //实心矩形
    }
    //获取分割线尺寸
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Used only to spot the last adapter position below.
        int itemCount = parent.getAdapter().getItemCount();
        int currentPosition = parent.getChildAdapterPosition(view);
        if (orientation == 1) {
            // The last item gets 52dp of bottom space instead of the normal gap. onDraw still
            // draws a dividerSize-tall band at the top of that space.
            if(currentPosition == itemCount -1){
                //最后一个item底部留出间距
                outRect.set(0, 0, 0, CommonUtil.INSTANCE.dp2px(52f));
            }else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            // Horizontal lists get the gap on the right of every item, including the last.
            outRect.set(0, 0, dividerSize, 0);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Drawing happens beneath the item views, inside the gaps reserved by getItemOffsets.
        if (orientation == 1) {
            //如果是竖向Item 那么就绘制横线分割线
            drawVertical(c, parent);
        } else {
            //如果是横向Item 那么就绘制竖线分割线
            drawHorizontal(c, parent);
        }
    }

    // 绘制横线分割线
    private void drawVertical(Canvas c, RecyclerView parent) {

        //计算开始结束宽度
        final int left = parent.getPaddingLeft() + dividerPadding;
        // The band spans the list width inside its padding, shortened by dividerPadding at each
        // end. For example, width 1080, zero padding and dividerPadding 30 give 30 to 1050.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - dividerPadding;

        //循环
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //得到分割线的top 和 bottom
            final int top = child.getBottom() + params.bottomMargin;
            // The band starts below the child's bottom margin. With bottom 300, bottomMargin 8 and
            // dividerSize 2, it covers 308 to 310.
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    // 绘制竖线分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //计算开始的时候height
        final int top = parent.getPaddingTop();
        // Vertical bands span the full height inside padding, with no dividerPadding inset.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's right margin, matching the right offset set in
            // getItemOffsets.
            final int left = child.getRight() + params.rightMargin;

            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }

    }

    /**
     * Shared preset: a vertical list using dimension dp_1 as thickness, dp_10 as side padding, and
     * a fixed color. getDimension returns pixels, which the casts truncate to int.
     */
    public static RecyclerView.ItemDecoration getRecyclerViewDivider(Context context) {
        return new CategroyDecoration(context, 1, (int) context.getResources().getDimension(R.dimen.dp_1), (int) context.getResources().getDimension(R.dimen.dp_10), Color.parseColor("#F8F8F8"));
    }

}
