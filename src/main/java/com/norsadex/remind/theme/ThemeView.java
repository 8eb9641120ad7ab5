package com.norsadex.remind.theme;

import com.norsadex.remind.theme.bean.Theme;

import java.util.List;

/**
 * The theme picker as ThemePresenter drives it.
 */
public interface ThemeView {

    void close();

    void onDataEmpty();

    void showThemes(List<Theme> themes);

    void onDataError();
}
