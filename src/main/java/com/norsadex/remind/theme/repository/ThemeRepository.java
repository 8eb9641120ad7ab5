/*
 * Saves themes to the theme table and reads them back through the shared DatabaseManager. Any
 * database error is reported and turned into a false or null result instead of being thrown to the
 * caller.
 */
package com.norsadex.remind.theme.repository;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.database.DatabaseManager;
import com.norsadex.remind.database.entity.ThemeEntity;
import com.norsadex.remind.theme.bean.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeRepository  {


    /**
     * Returns true only when the theme is available and insertOrReplace returns a positive value.
     * Incomplete themes are never written.
     */
    public boolean saveTheme(Theme theme) {
        if (theme.available()) {
            try {
                ThemeEntity themeEntity = theme.toEntity();
                long count = DatabaseManager.getInstance().getThemeDao().insertOrReplace(themeEntity);
                if (count > 0) {
                    return true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, both when the table is empty and when the query fails, so
     * callers must check for null. Each stored entity is converted back to a Theme in query order.
     */
    public List<Theme> loadThemes() {
        try {
            List<ThemeEntity> themeEntities = DatabaseManager.getInstance().getThemeDao().queryBuilder().list();
            if (themeEntities != null && !themeEntities.isEmpty()){
                List<Theme> themes = new ArrayList<>();
                for (ThemeEntity themeEntity : themeEntities){
                    themes.add(themeEntity.toTheme());
                }
                return themes;
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
        return null;
    }
}
