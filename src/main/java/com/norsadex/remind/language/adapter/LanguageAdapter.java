/*
 * Shows one list row per Language, with its name and a selection image that is visible only for
 * the language whose shorthand matches the saved preference. If no language is saved, "en" from
 * LanguageHelper is used instead. The saved value is read once, in the constructor, so the marked
 * row reflects the choice at creation time. setLanguages replaces the backing list and refreshes
 * the list, and rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.norsadex.remind.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.language.bean.Language;
import com.norsadex.remind.language.util.LanguageHelper;
import com.norsadex.remind.pro.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Language> languages;
    private String currentShorthand;

    public LanguageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        AppPreferences appPreferences = new AppPreferences(context);
        // Read once here, so a language saved later is not reflected until a new adapter is built.
        currentShorthand = appPreferences.getCurrentLanguage().getOr(LanguageHelper.DEFAULT_SHORTHAND);
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setLanguages is called, the list is null and the adapter reports zero rows.
        return languages == null ? 0 : languages.size();
    }

    @Override
    public Object getItem(int position) {
        return getLanguage(position);
    }

    public Language getLanguage(int position) {
        // Returns null only when no list has been set; an out-of-range position fails inside
        // List.get.
        return languages == null ? null : languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it identifies a row only until the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The row is inflated only when there is no recycled view; the tag then carries its
        // ViewHolder, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.language_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Language language = getLanguage(position);
        viewHolder.nameView.setText(language.getName());
        // Visibility is set in both branches because a recycled row keeps the previous row's
        // state; GONE also frees the image's space.
        if (currentShorthand.equals(language.getShorthand())) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the two child views of a row layout so that getView does not search for them on every
     * bind.
     */
    class ViewHolder {
        TextView nameView;
        ImageView selectedView;

        public ViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            selectedView = (ImageView) itemView.findViewById(R.id.selected_view);
        }
    }
}
