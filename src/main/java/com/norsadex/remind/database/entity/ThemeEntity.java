/*
 * Stores a theme as a key, a numeric type and its JSON text, and rebuilds a Theme bean from that
 * text with Gson on demand.
 */
package com.norsadex.remind.database.entity;

import com.norsadex.remind.theme.bean.Theme;
import com.google.gson.Gson;

public class ThemeEntity {

    private String key;
    private Integer type;
    private String json;

    public ThemeEntity() {
    }

    public ThemeEntity(String key, Integer type, String json) {
        this.key = key;
        this.type = type;
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Theme toTheme() {
        // A new Gson is built on every call and the JSON is parsed each time, with nothing cached.
        // A null json yields null from Gson.
        return new Gson().fromJson(getJson(), Theme.class);
    }

}
