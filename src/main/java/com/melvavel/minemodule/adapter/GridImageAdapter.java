/*
 * Shows the user's picked media as a grid of thumbnails and adds one extra "add" tile at the end
 * while fewer than maxCount items are held. Binding checks each position against the list size:
 * the index equal to the size is the add tile, and every lower index is a content tile whose image
 * Glide loads from the item's path. A tap on the add tile goes to OnAddClickListener when one was
 * given, otherwise to OnItemClickListener. A tap on a content tile's delete area removes that item
 * from the shared list in place, so callers holding the list see the change.
 */
package com.melvavel.minemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melvavel.minemodule.R;
import com.melvavel.minemodule.model.LocalMedia;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final String TAG = GridImageAdapter.class.getSimpleName();
    /**
     * Backing list that setData replaces by reference and delete taps change in place; its size
     * decides both the item count and where the add tile sits.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Cap on content items: once the list holds this many, getItemCount stops adding the add tile.
     */
    private int maxCount = 9;
    /**
     * Takes priority over clickListener for add-tile taps.
     */
    private OnAddClickListener addListener;
    private Context context;
    /**
     * Public, so it can be set directly as well as through setClickListener; it is read at bind
     * time for content rows and at click time for add taps.
     */
    public OnItemClickListener clickListener;
    /**
     * Both view types inflate the same layout; the type only chooses how onBindViewHolder fills
     * it.
     */
    public final static int TYPE_ADD = 0x01;
    public final static int TYPE_CONTENT = 0x02;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener{
        void onAddPicClick();
        void onItemClick(int pos, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout deleteLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
        }
    }

    public GridImageAdapter(Context context, OnAddClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        if (viewType == TYPE_ADD) {
            // An add tile at position 0 means the list is empty, so the delete area is removed
            // from the layout entirely.
            if (position==0){
                holder.image.setImageResource(R.drawable.addimg_1x);
                holder.image.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.GONE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddClick();
                        } else {
                            clickListener.onAddPicClick();
                        }
                    }
                });
            }else{
                holder.image.setImageResource(R.drawable.addimg_1x);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddClick();
                        } else {
                            clickListener.onAddPicClick();
                        }
                    }
                });
                // Holders are recycled from content rows whose delete area was visible, so it is
                // hidden again here while keeping its space.
                holder.deleteLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind
                    // parameter, because earlier removals shift the later rows without rebinding
                    // them.
                    int position = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (position != RecyclerView.NO_POSITION) {
                        mediaList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds every row from the removed index onward so their positions stay
                        // current; when the list drops below maxCount, the add tile also reappears
                        // at the new end.
                        notifyItemRangeChanged(position, mediaList.size());
                    }
                }
            });
            LocalMedia localMedia = mediaList.get(position);
            if (localMedia == null || TextUtils.isEmpty(localMedia.getPath())) {
                return;
            }
            String pictureType = localMedia.getPath();
            if (!pictureType.equals("")){
                Glide.with(context).load(localMedia.getPath()).into(holder.image);
            }
            // Item clicks are wired only if a listener exists at bind time, and they report the
            // live adapter position.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        clickListener.onItemClick(adapterPosition, v);
                    }
                });
            }

        }
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    /**
     * Stores the caller's list itself, not a copy; the caller must notify the adapter after
     * changing it.
     */
    public void setData(List<LocalMedia> data) {
        mediaList = data;
    }

    /**
     * The empty fallback list is created fresh and not stored, so adding to it does not reach the
     * adapter.
     */
    public List<LocalMedia> getData() {
        return mediaList == null ? new ArrayList<LocalMedia>() : mediaList;
    }


    /**
     * With maxCount 9, three items give 4 rows (the last is the add tile), while nine items give
     * exactly 9 rows and no add tile.
     */
    @Override
    public int getItemCount() {
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_CONTENT;

        }
    }

    /**
     * True only for the index equal to the list size: with three items, position 3 is the add
     * tile; with nine items and maxCount 9, position 9 is never requested.
     */
    private boolean isAddPosition(int position) {
        if (position == (mediaList.size() == 0 ? 0 : mediaList.size())) {
            return true;
        } else {
            return false;
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

}
