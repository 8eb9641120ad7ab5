/*
 * Adapts a list of themes to a grid. Each cell's thumbnail is loaded with Glide, and a mask and a
 * check mark are overlaid on the selected theme. setThemes replaces the whole list, and a null
 * list shows as an empty grid. Cell height is computed once in the constructor, sizing each cell
 * as if two cells share a row.
 */
package com.norsadex.remind.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.util.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Theme> themes;
    private int itemHeight;

    /**
     * Example: on a 1080 px wide screen where 10 dp is 30 px, (1080 - 90) / 2 = 495, and 495 ×
     * 1.16 = 574.2, which is truncated to a cell height of 574 px.
     */
    public ThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Half of the width left after three 10dp gaps, scaled to the thumbnail aspect ratio
        itemHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10) * 3) / 2 * 1.16f);
    }

    public void setThemes(List<Theme> themes) {
        // The list is kept by reference, not copied. Changes the caller makes later appear only
        // after another notify.
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  themes == null ? 0 : themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    public Theme getTheme(int position){
        // A null list yields null. On a non-null list, an out-of-range position throws from
        // List.get.
        return themes == null ? null :  themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_theme, parent, false);
            // Inflating against the parent without attaching it gives the root the GridView's
            // AbsListView.LayoutParams, so this cast holds and the height can be forced.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            layoutParams.height = itemHeight;
            convertView.setLayoutParams(layoutParams);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Theme theme = getTheme(position);
        if (theme != null) {
            // The request is tied to the application context, not to the activity that owns the
            // grid.
            Glide.with(AlarmClockApplication.getAppContext()).load(theme.getSelectListBackground()).into(holder.themeView);
            // Both branches set visibility on every bind, because a recycled cell may still show
            // the previous theme's selected state.
            if (theme.isSelected()) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView themeView;
        View maskView;
        ImageView selectedView;

        ViewHolder(View view){
            themeView = view.findViewById(R.id.theme_view);
            maskView = view.findViewById(R.id.mask_view);
            selectedView = view.findViewById(R.id.selected_view);
        }
    }
}
