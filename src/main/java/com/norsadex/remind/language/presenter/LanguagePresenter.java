/*
 * Drives the language screen: it hands the helper's fixed list to the view, closes the screen on
 * the back control, and applies a chosen language. Selection saves the shorthand first, then
 * switches the app's resources, then restarts MainActivity, whose onCreate reads the saved value
 * again through applySavedLanguage.
 */
package com.norsadex.remind.language.presenter;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.language.LanguageView;
import com.norsadex.remind.language.bean.Language;
import com.norsadex.remind.language.util.LanguageHelper;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.pro.R;

import java.util.List;

public class LanguagePresenter {
    private LanguageView view;
    private LanguageHelper languageHelper;

    public LanguagePresenter(LanguageView view) {
        this.view = view;
        languageHelper = new LanguageHelper();
    }

    public List<Language> getLanguages() {
        return languageHelper.getLanguages();
    }

    /**
     * Only the back control is handled; any other id is ignored.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.finishScreen();
                break;
        }
    }

    public void selectLanguage(Language language) {
        AppPreferences appPreferences = new AppPreferences(AlarmClockApplication.getAppContext());
        appPreferences.getCurrentLanguage().put(language.getShorthand());

        languageHelper.applyLocale(language.getShorthand());
        // MainActivity.start clears the current task, so every screen is rebuilt under the new
        // locale.
        MainActivity.start(view.getActivity());
    }
}
