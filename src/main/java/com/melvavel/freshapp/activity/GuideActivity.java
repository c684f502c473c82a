/*
 * Runs a one-time swipeable guide of three full-screen images in a ViewPager2 and then hands off
 * to MainActivity. initView must run before anything else: it sets the status bar, looks up the
 * pager and the action label, and only then calls initPager, which dereferences both. The inner
 * adapter serves one page per entry of guideImages. The page-change callback relabels the single
 * action text as the user scrolls. Tapping that label, under either label, opens MainActivity and
 * closes the guide. The callback registered in initPager is removed again in onDestroy.
 */
package com.melvavel.freshapp.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melvavel.freshapp.MainActivity;
import com.melvavel.freshapp.R;
import com.mitetra.base.base.BaseActivity;

import com.statusbar.library.StatusBarUtil;

public class GuideActivity extends BaseActivity {

    private ViewPager2 pager;
    /**
     * Array order is page order; its length drives both getItemCount and the last-page test in the
     * scroll callback.
     */
    private int[] guideImages = {R.mipmap.bg_1_gulid, R.mipmap.bg_2_gulid,
            R.mipmap.bg_3_gulid};
    private TextView actionText;
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // position is the leftmost visible page. With three images the label reads "立即进入" only
            // while position is 2; dragging back toward page 1 makes position 1 and restores "跳过".
            if (position == guideImages.length - 1) {
                actionText.setText("立即进入");

            } else {
                actionText.setText("跳过");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Needs pager and actionText already assigned, or the first line throws a
     * NullPointerException.
     */
    public void initPager() {
        pager.setAdapter(new GuidePagerAdapter());
        pager.registerOnPageChangeCallback(pageChangeCallback);
        // The same handler serves both "skip" and "enter", so skipping and finishing the guide
        // lead to the same place.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
    }

    /**
     * Non-static inner class, so it reads guideImages from the enclosing activity instance.
     */
    public class GuidePagerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<MyViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position stays within 0..length-1 because getItemCount reports exactly
            // guideImages.length.
            holder.imageView.setImageResource(guideImages[position]);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false));
        }

        @Override
        public int getItemCount() {
            return guideImages.length;
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        pager = findViewById(R.id.vp_guide_pager);
        actionText = findViewById(R.id.guide_txt);
        initPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initPager so the pager keeps no callback that refers back
        // to this finished activity.
        pager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    public void start() {
    }

    /**
     * Caches the ImageView lookup once per holder so binding only swaps the image resource.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.guide_Img);
        }
    }
}
