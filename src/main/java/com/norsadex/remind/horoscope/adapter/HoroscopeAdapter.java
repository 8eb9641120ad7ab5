/*
 * Supplies a GridView with one cell per horoscope, drawing each cell's icon, name and date range.
 * The list is given through setHoroscopes, which also triggers a redraw; with no list set, the
 * grid is empty. Cell views are reused through a ViewHolder kept in the view's tag, so the layout
 * lookups happen only when a cell is first inflated.
 */
package com.norsadex.remind.horoscope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.pro.R;

import java.util.List;

public class HoroscopeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Horoscope> horoscopes;

    public HoroscopeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setHoroscopes(List<Horoscope> horoscopes) {
        // Keeps the given list itself, so later changes to it show up only after another
        // notifyDataSetChanged.
        this.horoscopes = horoscopes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return horoscopes == null ? 0 : horoscopes.size();
    }

    public Horoscope getHoroscope(int position) {
        // Returns null when no list is set. An out-of-range position throws from List.get.
        return horoscopes == null ? null : horoscopes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getHoroscope(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh cell that needs inflating and a holder; a reused cell
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_horoscope, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Horoscope horoscope = getHoroscope(position);
        if (horoscope != null) {
            holder.iconView.setImageResource(horoscope.getIcon());
            // Both branches set a background so a reused cell never keeps the selection look of
            // the horoscope it showed before.
            if (horoscope.isSelected()) {
                holder.iconView.setBackgroundResource(R.drawable.horoscope_item_selected_background);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.horoscope_item_normal_background);
            }
            holder.nameView.setText(horoscope.getSunsign());
            holder.rangeView.setText(horoscope.getRange());
        }

        return convertView;
    }

    /**
     * Caches the three child views of one cell so getView skips findViewById on reuse.
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView rangeView;

        public ViewHolder(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            nameView = (TextView) convertView.findViewById(R.id.name_view);
            rangeView = (TextView) convertView.findViewById(R.id.range_view);
        }
    }

}
