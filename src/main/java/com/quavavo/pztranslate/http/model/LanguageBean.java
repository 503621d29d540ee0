/*
 * Holds a language entry with public fields. The constructor sets only letter, name and code,
 * leaving fullLetter and textCode null until they are assigned.
 */
package com.quavavo.pztranslate.http.model;

public class LanguageBean {
    public String fullLetter;
    public String letter;
    public String code;
    public String textCode;
    public String name;

    public LanguageBean(String letter, String name, String code) {
        this.letter = letter;
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
