/*
 * Supplies a list view with alarm rows. setAlarms stores the list and triggers a redraw, and
 * getView binds each regular alarm into a recycled row through ViewHolder, styling it by whether
 * the alarm is opened. Rows whose Alarm is a FacebookAlarm or AdmobAlarm get their own view types
 * and are returned without binding. At most one row shows its operate panel, tracked by
 * expandedPosition (-1 for none): setExpandedPosition sets it, and the hide, delete and copy
 * clicks reset it. Each clickable child carries its row position as a tag, so the shared click
 * listeners can look up the alarm and forward switch, delete and copy actions to an
 * OnAlarmActionListener when one is set.
 */
package com.norsadex.remind.alarm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.ad.admob.bean.AdmobAlarm;
import com.norsadex.remind.ad.facebook.bean.FacebookAlarm;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.analytics.AlarmNotifier;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Background for closed rows; resolved once, in the constructor, from colorPrimaryDark.
     */
    private int colorPrimary;

    private int colorWhite;

    /**
     * Text color for closed rows; opened rows use colorWhite instead.
     */
    private int colorWhiteTranslucent;

    /**
     * Suffix used when exactly one whole day is left; textDays is used for any larger day count.
     */
    private String textDay;

    private String textDays;

    /**
     * Unit suffixes for the hour, minute and second countdown shown when less than a day is left.
     */
    private String textHour;

    private String textMinute;

    private String textSecond;

    /**
     * Held by reference, not copied, so clear() empties the caller's own list object.
     */
    private List<Alarm> alarms;

    /**
     * Row position whose operate panel is visible, or -1 for none. It is an index, so after the
     * list changes it points at whatever alarm now sits there.
     */
    private int expandedPosition;

    /**
     * Null until setOnAlarmActionListener is called; switch, delete and copy actions are only
     * forwarded while it is set.
     */
    private OnAlarmActionListener listener;

    public AlarmListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        colorPrimary = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        colorWhite = ContextCompat.getColor(context, R.color.white_color);
        colorWhiteTranslucent = ContextCompat.getColor(context, R.color.white_translucent_color);
        textDay = context.getString(R.string.alarm_time_left_day);
        textDays = context.getString(R.string.alarm_time_left_days);
        textHour = context.getString(R.string.alarm_time_left_hour_shorthand);
        textMinute = context.getString(R.string.alarm_time_left_minute_shorthand);
        textSecond = context.getString(R.string.alarm_time_left_second_shorthand);
        // -1 matches no position, so every row starts collapsed.
        expandedPosition = -1;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    public void clear() {
        if (this.alarms != null) {
            // A null list stays null; getCount reports 0 in both cases.
            this.alarms.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlarm(position);
    }

    public Alarm getAlarm(int position) {
        // Returns null only when no list is set; a position outside the list throws
        // IndexOutOfBoundsException.
        return this.alarms == null ? null : alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when alarms are inserted or removed.
        return position;
    }

    // 0: regular alarm, 1: Facebook ad row, 2: AdMob ad row
    @Override
    public int getItemViewType(int position) {
        // Defaults to 0, so a null list or a plain Alarm gets the regular row.
        int type = 0;
        if (alarms != null) {
            Alarm alarm = this.getAlarm(position);
            if (alarm instanceof FacebookAlarm) {
                type = 1;
            } else if (alarm instanceof AdmobAlarm) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 2) so the list recycles each kind
        // of row separately.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (this.getItemViewType(position)) {
            case 0: {
                ViewHolder viewHolder;
                // Recycled views only come from rows of the same type, so the tag here is always a
                // ViewHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_alarm, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                Alarm alarm = getAlarm(position);
                if (alarm.isOpened()) {
                    viewHolder.layout.setBackgroundResource(R.drawable.alarm_open_background);
                    viewHolder.timeView.setTextColor(colorWhite);
                    viewHolder.countDownView.setVisibility(View.VISIBLE);
                    viewHolder.descriptionView.setTextColor(colorWhite);
                    // Opened rows show the live countdown; closed rows show a fixed closed label
                    // and hide the countdown icon.
                    viewHolder.descriptionView.setText(formatTimeLeft(alarm));
                    viewHolder.weeksView.setTextColor(colorWhite);
                    viewHolder.switchView.setChecked(true);
                } else {
                    viewHolder.layout.setBackgroundColor(colorPrimary);
                    viewHolder.timeView.setTextColor(colorWhiteTranslucent);
                    viewHolder.countDownView.setVisibility(View.GONE);
                    viewHolder.descriptionView.setTextColor(colorWhiteTranslucent);
                    viewHolder.descriptionView.setText(R.string.alarm_closed);
                    viewHolder.weeksView.setTextColor(colorWhiteTranslucent);
                    viewHolder.switchView.setChecked(false);
                }
                String time = AlarmUtil.formatTime(alarm.getDate());
                viewHolder.timeView.setText(time);
                String weeks = formatWeeks(alarm.getWeeks());
                viewHolder.weeksView.setText(weeks);

                // Tags are rewritten on every bind because a recycled row may have shown another
                // position.
                viewHolder.switchView.setTag(position);
                viewHolder.switchView.setOnClickListener(onSwitchClickListener);

                // Visibility is set both ways so a recycled row does not keep the panel state of
                // its previous position.
                if (position == expandedPosition) {
                    viewHolder.operateLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.operateLayout.setVisibility(View.GONE);
                }
                // Clicking the panel's background collapses it.
                viewHolder.operateLayout.setOnClickListener(onHideClickListener);

                viewHolder.deleteView.setTag(position);
                viewHolder.deleteView.setOnClickListener(onDeleteClickListener);

                viewHolder.copyView.setTag(position);
                viewHolder.copyView.setOnClickListener(onCopyClickListener);
                break;
            }
            // Ad rows return convertView as given, with nothing inflated or bound here.
            case 1: {
                break;
            }
            case 2: {
                break;
            }
        }
        return convertView;
    }

    /**
     * Builds the countdown text from computeTimeLeft. At least one whole day shows only the day
     * count. Otherwise it shows hours, minutes and seconds, skipping zero hours and minutes. For
     * example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, and 90,000,000 ms gives 1 day.
     */
    private String formatTimeLeft(Alarm alarm) {
        long timeLeft = alarm.computeTimeLeft();
        long now = System.currentTimeMillis();
        long end = alarm.getDate().getEndTime();
        String result;
        // A time left of Long.MAX_VALUE, or an end time already passed, shows 0 seconds.
        if (Long.MAX_VALUE != timeLeft && now < end) {
            // Integer division floors, so 47 hours left still shows as 1 day.
            long days = timeLeft / 86400000L;
            if (days > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(days);
                if (days == 1) {
                    buffer.append(textDay);
                } else {
                    buffer.append(textDays);
                }
                result = buffer.toString();
            } else {
                StringBuffer buffer = new StringBuffer();
                long hour = timeLeft / 3600000L;
                if (hour > 0) {
                    buffer.append(hour).append(textHour).append(" ");
                    // Subtracting each unit taken leaves only the remainder for the next, smaller
                    // unit.
                    timeLeft -= (hour * 3600000L);
                }
                long minute = timeLeft / 60000L;
                if (minute > 0) {
                    buffer.append(minute).append(textMinute).append(" ");
                    timeLeft -= (minute * 60000L);
                }
                long second = timeLeft / 1000L;
                // Seconds are always appended, even when 0, so the text is never empty.
                buffer.append(second).append(textSecond);
                result = buffer.toString();
            }
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("0").append(textSecond);
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Joins upper-cased weekday names with a comma and space. Two names X and Y give "X, Y". The
     * trailing separator is cut off at its last occurrence.
     */
    private String formatWeeks(ArrayList<Integer> weeks) {
        String result;
        // A null or empty day list shows no text.
        if (weeks == null || weeks.isEmpty()) {
            result = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < weeks.size(); i++) {
                buffer.append(CommonUtils.getWeekdayName(weeks.get(i)).toUpperCase());
                buffer.append(", ");
            }
            String temp = buffer.toString();
            result = temp.substring(0, temp.lastIndexOf(", "));
        }
        return result;
    }

    /**
     * Rebinds every row so the old panel closes and the new one opens; pass -1 to collapse all
     * rows. It also calls AlarmNotifier.onCardLongClick each time.
     */
    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
        this.notifyDataSetChanged();

        AlarmNotifier.onCardLongClick();
    }

    public void setOnAlarmActionListener(OnAlarmActionListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the opened flag on the alarm object in the list, then passes the CheckBox's checked
     * state, which has already toggled by the time onClick runs. With no listener set, even the
     * flip is skipped.
     */
    private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                CheckBox switchView = (CheckBox) v;
                int position = (Integer) switchView.getTag();
                Alarm alarm = getAlarm(position);
                alarm.setOpened(!alarm.isOpened());
                listener.onSwitchChanged(switchView.isChecked(), alarm);
            }
        }
    };

    /**
     * Only collapses the open panel; the listener is not called.
     */
    private View.OnClickListener onHideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandedPosition = -1;
            notifyDataSetChanged();
        }
    };

    /**
     * Collapses the panel first, then forwards the alarm at the tagged position. The adapter
     * itself removes nothing from its list.
     */
    private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandedPosition = -1;
            notifyDataSetChanged();
            if (listener != null) {
                int position = (Integer) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onDelete(alarm);
            }
        }
    };

    /**
     * Collapses the panel first, then forwards the tagged alarm to be copied. The adapter adds
     * nothing to its list itself.
     */
    private View.OnClickListener onCopyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandedPosition = -1;
            notifyDataSetChanged();
            if (listener != null) {
                int position = (Integer) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onCopy(alarm);
            }
        }
    };

    /**
     * Each callback receives the Alarm object held in the adapter's list, not a copy.
     */
    public interface OnAlarmActionListener {
        void onSwitchChanged(boolean checked, Alarm alarm);

        void onDelete(Alarm alarm);

        void onCopy(Alarm alarm);
    }

    /**
     * Caches one list_item_alarm row's child views, so findViewById runs only once per inflated
     * row.
     */
    private class ViewHolder {

        LinearLayout layout;

        TextView timeView;

        ImageView countDownView;

        TextView descriptionView;

        TextView weeksView;

        CheckBox switchView;

        RelativeLayout operateLayout;

        ImageView deleteView;

        ImageView copyView;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.alarm_layout);
            timeView = (TextView) view.findViewById(R.id.time_view);
            countDownView = (ImageView) view.findViewById(R.id.count_down_view);
            descriptionView = (TextView) view.findViewById(R.id.description_view);
            weeksView = (TextView) view.findViewById(R.id.weeks_view);
            switchView = (CheckBox) view.findViewById(R.id.switch_view);
            operateLayout = (RelativeLayout) view.findViewById(R.id.operate_layout);
            deleteView = (ImageView) view.findViewById(R.id.delete_view);
            copyView = (ImageView) view.findViewById(R.id.copy_view);
        }
    }
}
