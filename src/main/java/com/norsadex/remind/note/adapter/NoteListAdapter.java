/*
 * Feeds a ListView with notes: callers replace, append or clear the adapter's own list, each
 * change triggers a redraw, and getView binds each row by its view type. AdmobNote and
 * FacebookNote items map to types 1 and 2 and get a blank View. Plain notes inflate list_item_note
 * and cache their child views in a ViewHolder stored as the row's tag. Taps on a row's more icon
 * go through a per-position ItemClickHandler to the single ItemClickListener set by setListener,
 * together with the icon's window position.
 */
package com.norsadex.remind.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ad.admob.bean.AdmobNote;
import com.norsadex.remind.ad.facebook.bean.FacebookNote;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.ui.NoteNotifier;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.util.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list, created empty in the constructor; the setters copy callers' elements
     * into it and never keep the caller's list itself.
     */
    private List<Note> notes;
    private ItemClickListener listener;

    public NoteListAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        notes = new ArrayList<>();
    }

    /**
     * Replaces the whole content, for example on a reload; clearing first leaves exactly the
     * elements of data.
     */
    public void setNotes(List<Note> data) {
        notes.clear();
        notes.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing items, as when a further page of notes arrives.
     */
    public void appendNotes(List<Note> data) {
        notes.addAll(data);
        notifyDataSetChanged();
    }

    public void clearNotes() {
        notes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    public Note getNote(int i) {
        return notes == null ? null : notes.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getNote(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id shifts when items before it are added or
        // removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a plain note; every value returned here must stay below getViewTypeCount so the
        // list only hands back a convertView built for the same type.
        int viewType = 0;
        if (notes != null) {
            Note note = getNote(position);
            if (note instanceof AdmobNote) {
                viewType = 1;
            } else if (note instanceof FacebookNote) {
                viewType = 2;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0, 1 and 2 from getItemViewType.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
            case 2:
                // Ad items are not rendered here; they get a plain empty view.
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                break;
            default:
                ViewHolder holder = null;
                // A new row is inflated and gets its holder once; a recycled type 0 row already
                // carries its holder in the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_note, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Note note = getNote(position);
                // Without a note the view is returned unbound, still showing whatever a recycled
                // row last held.
                if (note == null) {
                    break;
                }

                Theme theme = note.getTheme();
                // Both branches set visibility, background, icon and text colours, because a
                // recycled row may still show the other style.
                if (theme != null && theme.available()) {
                    holder.colorView.setVisibility(View.GONE);
                    holder.backgroundView.setVisibility(View.VISIBLE);
                    int bgId = NoteNotifier.getNoteThemeResId(theme.getShowListBackground());
                    holder.backgroundView.setBackgroundResource(bgId);
                    Glide.with(AlarmClockApplication.getAppContext())
                            .load(theme.getMore())
                            .into(holder.moreView);
                    holder.contentView.setTextColor(theme.getContentColor());
                    holder.dateView.setTextColor(theme.getDateColor());
                } else {
                    holder.colorView.setVisibility(View.VISIBLE);
                    holder.backgroundView.setVisibility(View.GONE);
                    holder.colorView.setBackgroundColor(note.getColor());
                    holder.moreView.setImageResource(R.mipmap.note_list_item_more_white);
                    holder.contentView.setTextColor(Color.WHITE);
                    holder.dateView.setTextColor(Color.WHITE);
                }

                // A fresh handler per bind records this row's position, replacing the one set when
                // the view showed another row.
                holder.moreView.setOnClickListener(new ItemClickHandler(position));
                holder.contentView.setText(note.getTitle());
                holder.dateView.setText(formatDate(note.getEditTime()));
                if (note.isLock()) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds month name plus day of month in the default time zone; for a time on 5 March,
     * Calendar.MONTH is 2 (zero-based), so the text is getMonthName(2) followed by " 5". Year and
     * time of day are left out.
     */
    public String formatDate(long time) {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(time);
        StringBuffer sb = new StringBuffer();
        sb.append(CommonUtils.getMonthName(cl.get(Calendar.MONTH)));
        sb.append(" ").append(cl.get(Calendar.DAY_OF_MONTH));
        return sb.toString();
    }

    /**
     * Child views of one row, looked up once at inflation so rebinding skips findViewById.
     */
    private class ViewHolder {
        View colorView;
        View backgroundView;
        TextView contentView;
        ImageView moreView;
        TextView dateView;
        RelativeLayout lockLayout;

        ViewHolder(View v) {
            colorView = v.findViewById(R.id.color_view);
            backgroundView = v.findViewById(R.id.bg_view);
            contentView = (TextView) v.findViewById(R.id.content_view);
            moreView = (ImageView) v.findViewById(R.id.more_view);
            dateView = (TextView) v.findViewById(R.id.date_view);
            lockLayout = (RelativeLayout) v.findViewById(R.id.lock_layout);
        }
    }

    private class ItemClickHandler implements View.OnClickListener {

        private int position;

        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                int[] loc = new int[2];
                // loc receives the tapped icon's x and y in window coordinates, passed on with the
                // position.
                view.getLocationInWindow(loc);
                listener.onItemClick(position, loc);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's position and the window x,y of its more icon.
     */
    public interface ItemClickListener {
        /**
         * 处理item点击事件
         */
        void onItemClick(int position, int[] loc);
    }

}
