/*
 * Holds one text translation as read from JSON: source and target text, language codes, their md5
 * keys, speak flags and a speech URL. Equality uses the original text and the language pair, not
 * the result. toDbTransRecord turns it into a DBTransRecord, adds display names for both languages
 * from TranslateFactory and tags the record with the text data type.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;
import com.quavavo.pztranslate.database.entity.DBTransRecord;
import com.quavavo.pztranslate.database.entity.HomeDataType;
import com.quavavo.pztranslate.utils.TranslateFactory;

import java.util.Objects;

import unnamed.UrlUtils;

public class TransTextResult {

    @SerializedName("from_lan")
    private String langFrom;
    private String langTo;
    private String md5From;
    private String md5To;
    @SerializedName("original_text")
    private String originalText;
    private String result;
    @SerializedName("to_speak")
    private boolean toSpeak;
    @SerializedName("tSpeakUrl")
    private String resultSpeakUrl;
    @SerializedName("from_speak")
    private boolean fromSpeak;

    public String getLangFrom() {
        return langFrom;
    }

    public String getLangTo() {
        return langTo;
    }

    public String getMd5From() {
        return md5From;
    }

    public String getMd5To() {
        return md5To;
    }

    public String getOriginalText() {
        return originalText;
    }

    /**
     * Equal, and hashed alike, when originalText, langFrom and langTo match. The same text in the
     * same language pair therefore counts once, whatever its result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TransTextResult)) return false;
        TransTextResult that = (TransTextResult) o;
        if (Objects.equals(originalText, that.originalText)
                && Objects.equals(langFrom, that.langFrom)
                && Objects.equals(langTo, that.langTo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors the fields of equals. Changing one without the other breaks hash-based lookups.
        return Objects.hash(originalText, langFrom, langTo);
    }

    public String getResult() {
        return result;
    }

    public String getResultSpeakUrl() {
        return resultSpeakUrl;
    }

    public boolean isFromSpeak() {
        return fromSpeak;
    }

    public boolean isToSpeak() {
        return toSpeak;
    }

    public void setFromSpeak(boolean fromSpeak) {
        this.fromSpeak = fromSpeak;
    }

    public void setLangFrom(String langFrom) {
        this.langFrom = langFrom;
    }

    public void setLangTo(String langTo) {
        this.langTo = langTo;
    }

    public void setMd5From(String md5From) {
        this.md5From = md5From;
    }

    public void setMd5To(String md5To) {
        this.md5To = md5To;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultSpeakUrl(String resultSpeakUrl) {
        this.resultSpeakUrl = resultSpeakUrl;
    }

    public void setToSpeak(boolean toSpeak) {
        this.toSpeak = toSpeak;
    }


    /**
     * Unlike TransAudioResult.toDbTransRecord, this takes no send value and fixes dataType to the
     * text type from HomeDataType.
     */
    public DBTransRecord toDbTransRecord() {
        DBTransRecord db = new DBTransRecord();
        db.setId(0L);
        db.setFromSpeak(this.fromSpeak ? 1 : 0);
        db.setToSpeak(this.toSpeak ? 1 : 0);
        db.setResult(this.result);
        db.setOriginal(this.originalText);
        db.setLangFrom(this.langFrom);
        db.setLangTo(this.langTo);
        db.setTtsLangFrom(this.langFrom);
        // shortForm and shortTo hold the names TranslateFactory gives for each code under
        // TYPE_TEXT.
        db.setShortForm(TranslateFactory.INSTANCE.getLanguageName(TranslateFactory.TYPE_TEXT, this.langFrom));
        db.setShortTo(TranslateFactory.INSTANCE.getLanguageName(TranslateFactory.TYPE_TEXT, this.langTo));
        // md5To and md5From are recomputed here from text plus language code, not copied from this
        // object's md5From and md5To fields.
        db.setMd5To(UrlUtils.md5(this.result + this.langTo));
        db.setMd5From(UrlUtils.md5(this.originalText + this.langFrom));
        db.setDataType(HomeDataType.INSTANCE.getTextType());
        return db;
    }

}
