/*
 * Holds one theme's display data and carries it in three forms: between screens as a Parcelable,
 * into storage as a ThemeEntity, and as JSON through Gson. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, with selected packed into one byte, so the two
 * must change together. available requires an id and a selection thumbnail. Equality compares ids,
 * ignoring case.
 */
package com.norsadex.remind.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsadex.remind.database.entity.ThemeEntity;
import com.google.gson.Gson;

public class Theme implements Parcelable{

    private String id;
    private int type;
    private int contentColor;
    private int dateColor;
    private String more;
    private int showListBackground;
    private String selectListBackground;
    private boolean selected;

    public Theme(){

    }

    /**
     * Each read must match writeToParcel's position for position; reading out of order would shift
     * every field that follows.
     */
    protected Theme(Parcel in) {
        id = in.readString();
        type = in.readInt();
        contentColor = in.readInt();
        dateColor = in.readInt();
        more = in.readString();
        showListBackground = in.readInt();
        selectListBackground = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 0 or 1.
        selected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public int getShowListBackground() {
        return showListBackground;
    }

    public void setShowListBackground(int showListBackground) {
        this.showListBackground = showListBackground;
    }

    public String getSelectListBackground() {
        return selectListBackground;
    }

    public void setSelectListBackground(String selectListBackground) {
        this.selectListBackground = selectListBackground;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * ThemeRepository.saveTheme uses this to skip incomplete themes. An empty id still passes,
     * because only null is checked.
     */
    public boolean available(){
        return getId() != null && getSelectListBackground() != null;
    }

    /**
     * The entity stores the id as its key and the type as its own field. The whole theme,
     * including the selected flag and the colors, goes into the JSON field.
     */
    public ThemeEntity toEntity(){
        ThemeEntity entity = new ThemeEntity();
        entity.setKey(id);
        entity.setType(type);
        entity.setJson(toJson());
        return entity;
    }

    public String toJson(){
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Null, or any object whose runtime class differs, including a subclass, is never equal.
        if (obj == null || !getClass().equals(obj.getClass())){
            return false;
        }
        if (this == obj){
            return true;
        }
        Theme target = (Theme) obj;
        // Two themes with null or empty ids are unequal even to each other, though each still
        // equals itself through the identity check above. Ids "Blue" and "blue" count as equal.
        return getId() != null && target.getId()!= null && !getId().isEmpty() && !target.getId().isEmpty() && getId().equalsIgnoreCase(target.getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(contentColor);
        dest.writeInt(dateColor);
        dest.writeString(more);
        dest.writeInt(showListBackground);
        dest.writeString(selectListBackground);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android uses this to rebuild a Theme from a Parcel, for example when the result intent's
     * "THEME" extra is read.
     */
    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
