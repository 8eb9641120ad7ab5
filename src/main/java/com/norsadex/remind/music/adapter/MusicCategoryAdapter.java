/*
 * Backs a grid of music categories, inflating or reusing a cell per position and binding its
 * preview image, name and two overlays. Position 2 shows a lock overlay while the locked flag is
 * set; tapping it opens MusicLockRatingDialog, and a confirmed rating re-reads the flag from
 * AppPreferences and redraws the grid. Position 1 shows a rewarded overlay while showRewardedView
 * is set, and taps on it go to rewardedListener.
 */
package com.norsadex.remind.music.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.view.MusicLockRatingDialog;
import com.norsadex.remind.pro.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Music category adapter
 */
public class MusicCategoryAdapter extends BaseAdapter {

    private List<MusicCategory> categories;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Read from preferences at construction and again only when the rating dialog confirms, so
     * other changes to the stored value go unseen until then.
     */
    private boolean locked;
    private CategoryClickListener rewardedListener;
    private boolean showRewardedView;


    public MusicCategoryAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        locked = new AppPreferences(activity).getLockMusic().get();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show on
     * the next redraw.
     */
    public void setCategories(List<MusicCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Returns null only while no list is set; an out-of-range position makes List.get throw.
     */
    public MusicCategory getCategory(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.music_category_grid_item, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        MusicCategory category = getCategory(position);
        if (category != null) {
            // Local categories show a bundled image without loading; every other category loads
            // its preview through Glide with the fade disabled, so a reused cell switches image
            // without an animation.
            if (category instanceof LocalMusicCategory) {
                holder.preview.setImageResource(R.mipmap.music_local_cateogry);
            } else {
                Glide.with(AlarmClockApplication.getAppContext())
                        .load(category.getPreview())
                        .dontAnimate()
                        .placeholder(R.mipmap.music_cover_loading)
                        .error(R.mipmap.music_cover_loading)
                        .into(holder.preview);
            }
            // Hide or show the lock view
            if (2 == position && locked) {
                holder.lockView.setVisibility(View.VISIBLE);
            } else {
                holder.lockView.setVisibility(View.GONE);
            }
            // Click the lock view
            holder.lockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MusicLockRatingDialog(activity, new MusicLockRatingDialog.OnRatingListener() {
                        @Override
                        public void onConfirm() {
                            // A fresh AppPreferences read picks up whatever value is stored when
                            // the dialog confirms; notifyDataSetChanged then rebinds position 2
                            // with it.
                            locked = new AppPreferences(AlarmClockApplication.getAppContext())
                                    .getLockMusic().get();
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
            // Hide or show the rewarded view
            if (1 == position && showRewardedView) {
                holder.rewardedView.setVisibility(View.VISIBLE);
            } else {
                holder.rewardedView.setVisibility(View.GONE);
            }
            // Click the rewarded view
            holder.rewardedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set.
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedViewClicked();
                    }
                }
            });
            holder.nameView.setText(category.getName());
        }
        return convertView;
    }

    private class CategoryViewHolder {

        RoundedImageView preview;
        ImageView lockView;
        ImageView rewardedView;
        TextView nameView;

        CategoryViewHolder(View itemView) {
            preview = (RoundedImageView) itemView.findViewById(R.id.preview_view);
            lockView = (ImageView) itemView.findViewById(R.id.lock_view);
            rewardedView = (ImageView) itemView.findViewById(R.id.rewarded_video_view);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
        }

    }

    /**
     * Receives taps on the rewarded overlay at position 1.
     */
    public interface CategoryClickListener {

        void onRewardedViewClicked();
    }

}
