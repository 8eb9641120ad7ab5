/*
 * Runs the horoscope screen between the view and the app preferences. It reads an enable flag and
 * a JSON-saved selection, builds the sign list from the repository, and marks the saved sign
 * before handing the list to the view. Toggling the flag rebuilds the list. Choosing a sign stores
 * it, turns the feature on and closes the screen with RESULT_OK.
 */
package com.norsadex.remind.horoscope.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.horoscope.HoroscopeView;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.model.HoroscopeRepository;
import com.norsadex.remind.pro.R;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class HoroscopePresenter {

    private HoroscopeView view;

    /**
     * The open or closed state is pushed to the view at once, so the view must accept calls while
     * the presenter is being built.
     */
    public HoroscopePresenter(HoroscopeView view) {
        this.view = view;
        if (AlarmClockApplication.getPrefs().getHoroscopeEnable().get())
            view.showOpened();
        else view.showClosed();
    }

    public void loadHoroscopes() {
        HoroscopeRepository repository = new HoroscopeRepository();
        List<Horoscope> horoscopes = repository.loadSunSigns();
        if (AlarmClockApplication.getPrefs().getHoroscopeEnable().get()) {
            String serializedHoroscope = AlarmClockApplication.getPrefs().getSelectedHoroscope().get();
            // A selection is restored only when the feature is enabled and a non-empty JSON string
            // was saved.
            if (!TextUtils.isEmpty(serializedHoroscope)) {
                Horoscope selectedHoroscope = new Gson().fromJson(serializedHoroscope, Horoscope.class);
                // indexOf relies on Horoscope.equals, so only the sunsign decides the match; -1
                // means no listed sign has that name and nothing gets marked.
                int selectedHoroscopePosition = horoscopes.indexOf(selectedHoroscope);
                if (selectedHoroscopePosition >= 0) {
                    horoscopes.get(selectedHoroscopePosition).setSelected(true);
                }
            }
        }
        view.showHoroscopes(horoscopes);
    }

    /**
     * Only the back and eye ids act; any other id is ignored.
     */
    public void handleClick(int id) {
        switch (id) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.eye_view:
                toggleSunsignVisibility();
                break;

        }
    }

    private void goBack() {
        view.close();
    }

    private void toggleSunsignVisibility() {
        BooleanPrefField option = AlarmClockApplication.getPrefs().getHoroscopeEnable();
        if (option.get()) {
            option.put(false);
            view.showClosed();
        } else {
            option.put(true);
            view.showOpened();
        }
        // Reloading applies the new flag to the list: when disabled, no sign is marked even if a
        // selection is still saved.
        loadHoroscopes();
        view.getActivity().setResult(Activity.RESULT_OK);
    }

    public void saveSelectedHoroscope(Horoscope horoscope) {
        if (horoscope != null) {
            // Saving a sign also switches the feature on, so the next load restores this
            // selection.
            AlarmClockApplication.getPrefs().getHoroscopeEnable().put(true);
            AlarmClockApplication.getPrefs().getSelectedHoroscope().put(horoscope.toJson());
            view.getActivity().setResult(Activity.RESULT_OK);
            view.close();
        }
    }
}
