package com.norsadex.remind.language.bean;

/**
 * A selectable language: its display name and the locale code (shorthand) it applies.
 */
public class Language {
    private String name;
    private String shorthand;

    public Language(String name, String shorthand) {
        this.name = name;
        this.shorthand = shorthand;
    }

    public String getName() {
        return name;
    }

    public String getShorthand() {
        return shorthand;
    }

    /**
     * Equal by shorthand only, so a lookup with an empty name finds the listed language.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Language && shorthand.equals(((Language) o).shorthand);
    }

    @Override
    public int hashCode() {
        return shorthand.hashCode();
    }
}
