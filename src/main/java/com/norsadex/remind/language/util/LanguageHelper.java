/*
 * Provides the supported languages and switches the application's Resources to one of them.
 * getLanguages pairs a localized display name with a language code that applyLocale turns into a
 * Locale. applySavedLanguage applies the stored code. When nothing is stored, it first picks the
 * device language if that code is in the list, or "en" otherwise, and saves that choice so later
 * calls skip the detection.
 */
package com.norsadex.remind.language.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.language.bean.Language;
import com.norsadex.remind.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {
    /**
     * Fallback code, used both here and by LanguageAdapter when no language has been saved.
     */
    public static final String DEFAULT_SHORTHAND = "en";

    /**
     * Builds a new list on every call, in display order, with names resolved through the current
     * resources, so they appear in the language that is active at call time.
     */
    public List<Language> getLanguages() {
        List<Language> languages = new ArrayList<>();
        Resources res = AlarmClockApplication.getAppContext().getResources();

        languages.add(new Language(res.getString(R.string.language_en), "en"));
        // The resource is named with "id", but the stored code is "in", the code that Java's
        // Locale reports for Indonesian, so the device-language match in applySavedLanguage can
        // find it.
        languages.add(new Language(res.getString(R.string.language_id), "in"));
        languages.add(new Language(res.getString(R.string.language_da), "da"));
        languages.add(new Language(res.getString(R.string.language_de), "de"));
        languages.add(new Language(res.getString(R.string.language_es), "es"));
        languages.add(new Language(res.getString(R.string.language_fr), "fr"));
        languages.add(new Language(res.getString(R.string.language_it), "it"));
        languages.add(new Language(res.getString(R.string.language_nl), "nl"));
        languages.add(new Language(res.getString(R.string.language_no), "no"));
        languages.add(new Language(res.getString(R.string.language_fil), "fil"));
        languages.add(new Language(res.getString(R.string.language_pl), "pl"));
        languages.add(new Language(res.getString(R.string.language_pt), "pt"));
        languages.add(new Language(res.getString(R.string.language_ru), "ru"));
        languages.add(new Language(res.getString(R.string.language_sv), "sv"));
        languages.add(new Language(res.getString(R.string.language_tr), "tr"));
        languages.add(new Language(res.getString(R.string.language_ja), "ja"));
        languages.add(new Language(res.getString(R.string.language_ko), "ko"));
        languages.add(new Language(res.getString(R.string.language_th), "th"));
        languages.add(new Language(res.getString(R.string.language_hi), "hi"));
        languages.add(new Language(res.getString(R.string.language_ml), "ml"));
        languages.add(new Language(res.getString(R.string.language_ta), "ta"));
        languages.add(new Language(res.getString(R.string.language_te), "te"));
        languages.add(new Language(res.getString(R.string.language_zh), "zh"));

        return languages;
    }

    /**
     * Changes the shared Configuration of the application resources in place and pushes it back.
     * Views that are already inflated keep their old text; only resources loaded afterwards use
     * the new locale. The Locale carries only a language, for example "pt" with no country.
     */
    public void applyLocale(String shorthand) {
        Resources resources = AlarmClockApplication.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(shorthand);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Static so that MainActivity can call it in onCreate before any layout is inflated.
     */
    public static void applySavedLanguage() {
        LanguageHelper languageHelper = new LanguageHelper();
        String shorthand = AlarmClockApplication.getPrefs().getCurrentLanguage().get();
        if (TextUtils.isEmpty(shorthand)) {
            // Nothing saved yet: use the system language if supported, otherwise the default
            Context appContext = AlarmClockApplication.getAppContext();
            Locale currentLocale = appContext.getResources().getConfiguration().locale;
            // Only the code of this probe matters; the empty name is never shown, and whether
            // contains matches depends on Language.equals. For example, a device in ja_JP gives
            // "ja", which is listed, while an unlisted code falls back to "en".
            Language language = new Language("", currentLocale.getLanguage());
            if (languageHelper.getLanguages().contains(language)) {
                shorthand = language.getShorthand();
            } else {
                shorthand = DEFAULT_SHORTHAND;
            }
            // Saving the detected code means detection runs only once; a later change of the
            // device language is not followed.
            AlarmClockApplication.getPrefs().getCurrentLanguage().put(shorthand);
        }
        languageHelper.applyLocale(shorthand);
    }
}
