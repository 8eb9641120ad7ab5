/*
 * Feeds a grid with up to five daily forecast cells, each showing a weekday, a condition icon and
 * a high/low temperature pair. setWeathers swaps the list and notifies the grid. getView recycles
 * cells through a ViewHolder kept in the view tag and loads the icon from app assets with Glide.
 * When the asset cannot be loaded, it shows the condition name as text instead. The temperature
 * unit is read from AppPreferences on every bind, so a unit change appears when cells are next
 * drawn.
 */
package com.norsadex.remind.weather.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.weather.bean.Temperature;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.util.TemperatureConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherGridAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, and null until setWeathers is called; getCount then reports
     * 0.
     */
    private List<Weather> weathers;

    public WeatherGridAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes the grid call getCount and getView again, and passing null
     * empties the grid.
     */
    public void setWeathers(List<Weather> weathers){
        this.weathers = weathers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(null == weathers){
            return 0;
        }
        // At most five days are shown
        int size = weathers.size();
        // For example, a list of 7 gives 5 cells and a list of 3 gives 3; entries past the fifth
        // are never shown.
        return size > 5 ? 5 : size;
    }

    @Override
    public Object getItem(int position) {
        return getWeather(position);
    }

    /**
     * Returns null for a position past the end or when no list is set, instead of throwing.
     */
    public Weather getWeather(int position){
        if(null != weathers && weathers.size() > position){
            return weathers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular day.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when the grid has none to reuse; a recycled cell carries its
        // holder in the tag, so the findViewById lookups happen once per cell.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.grid_item_weather, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The grid asks only for positions below getCount, which never exceeds the list size, so
        // weather is non-null here.
        final Weather weather = getWeather(position);
        String week = formatDate(weather.getDate());
        holder.weekView.setText(week);
        // The asset path is built from the condition's main value plus .png inside the weather
        // asset folder.
        String path = "file:///android_asset/"+"weather"+"/"+weather.getWeather().getMain()+".png";
        // Both views are reset on every bind, because a recycled cell may still show the text
        // fallback from its previous item.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.weatherNameView.setVisibility(View.GONE);

        Glide.with(AlarmClockApplication.getAppContext()).
                load(path).listener(new RequestListener<String, GlideDrawable>() {
            // Without an icon asset, the weather name is shown as text instead
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.iconView.setVisibility(View.GONE);
                holder.weatherNameView.setVisibility(View.VISIBLE);
                holder.weatherNameView.setText(weather.getWeather().getMain());
                // Returning false leaves Glide's own error handling for the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the drawable into iconView itself.
                return false;
            }
        }).
                into(holder.iconView);
        String t = formatTemperature(weather.getTemperature());
        holder.temperatureView.setText(t);
        return convertView;
    }

    /**
     * Parses a yyyy-MM-dd string and returns its weekday name, passing Calendar.DAY_OF_WEEK (1 for
     * Sunday through 7 for Saturday) to CommonUtils.getWeekdayName. On any failure, the error is
     * reported and the Sunday string is returned.
     */
    private String formatDate(String yyyyMMdd){
        String day = AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
        try{
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = CommonUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        }catch (Exception t){
            ErrorReporter.report(t);
        }
        return day;
    }

    /**
     * Reads the unit on each call: 0 gives Celsius and any other value Fahrenheit, written as
     * high/low, such as 21/12°C. The high and low strings go through Float.valueOf, so a
     * non-numeric value throws NumberFormatException out of getView.
     */
    private String formatTemperature(Temperature temperature){
        String t;
        AppPreferences pref = new AppPreferences(AlarmClockApplication.getAppContext());
        int unit = pref.getTemperatureUnit().get();
        if(unit == 0){
            int high = TemperatureConverter.toCelsius(Float.valueOf(temperature.getHighest()));
            int low = TemperatureConverter.toCelsius(Float.valueOf(temperature.getLowest()));
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(high).append("/").append(low).append("°C");
            t = stringBuffer.toString();
        }
        else{
            int high = TemperatureConverter.toFahrenheit(Float.valueOf(temperature.getHighest()));
            int low = TemperatureConverter.toFahrenheit(Float.valueOf(temperature.getLowest()));
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(high).append("/").append(low).append("°F");
            t = stringBuffer.toString();
        }
        return t;
    }


    /**
     * Caches the four child views of one cell, so rebinding a recycled cell skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView weekView;
        ImageView iconView;
        TextView weatherNameView;
        TextView temperatureView;

        ViewHolder(View view){
            weekView = (TextView) view.findViewById(R.id.week_name_view);
            iconView = (ImageView) view.findViewById(R.id.weather_icon_view);
            weatherNameView = (TextView) view.findViewById(R.id.weather_name_view);
            temperatureView = (TextView) view.findViewById(R.id.temperature_view);
        }
    }

}
