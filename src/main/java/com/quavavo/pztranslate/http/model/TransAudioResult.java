/*
 * Holds one audio translation result: source and target text, their language codes, speak flags, a
 * speech URL, a tag and a play flag, keyed by fileMd5. Identity rests on fileMd5 plus the language
 * pair, so hash-based collections treat repeats of the same file and pair as one entry.
 * toDbConversation and toDbTransRecord copy the fields into the two database entity types. Both
 * turn booleans into 1/0 and derive md5From and md5To from each text joined with its language
 * code. Callers supply send and, for records, dataType.
 */
package com.quavavo.pztranslate.http.model;

import com.quavavo.pztranslate.database.entity.DBTransRecord;
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans;

import java.util.Objects;

import unnamed.UrlUtils;

public class TransAudioResult {

    /**
     * Key of the audio file, and one of the three fields that equals and hashCode compare.
     */
    private String fileMd5;
    private boolean fromSpeak;
    private String langFrom;
    private String langTo;
    private String originalText;
    private String result;
    private String resultSpeakUrl;
    private boolean toSpeak;


    private String tag;
    //是否需要播放语音
    private boolean needPlay;

    public String getFileMd5() {
        return fileMd5;
    }

    public String getLangFrom() {
        return langFrom;
    }

    public String getLangTo() {
        return langTo;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getResult() {
        return result;
    }

    /**
     * Two results are equal, and hash alike, when fileMd5, langFrom and langTo match. Text, result
     * and the speak flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TransAudioResult)) return false;
        TransAudioResult that = (TransAudioResult) o;
        // Objects.equals lets null match null, so two results with no fileMd5 and no languages
        // count as equal.
        if (Objects.equals(fileMd5, that.fileMd5) && Objects.equals(langFrom, that.langFrom) && Objects.equals(langTo, that.langTo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must use the same three fields as equals, or equal results could land in different hash
        // buckets.
        return Objects.hash(fileMd5, langFrom, langTo);
    }

    public String getResultSpeakUrl() {
        return resultSpeakUrl;
    }

    public String getTag() {
        return tag;
    }

    public boolean isFromSpeak() {
        return fromSpeak;
    }

    public boolean isNeedPlay() {
        return needPlay;
    }

    public boolean isToSpeak() {
        return toSpeak;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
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

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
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

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToSpeak(boolean toSpeak) {
        this.toSpeak = toSpeak;
    }

    public DBZConversationJTrans toDbConversation(int send) {
        // Every new row gets id 0L, and send is stored exactly as the caller passes it.
        DBZConversationJTrans db = new DBZConversationJTrans();
        db.setId(0L);
        db.setFromSpeak(this.fromSpeak ? 1 : 0);
        db.setToSpeak(this.toSpeak ? 1 : 0);
        db.setResult(this.result);
        db.setOriginal(this.originalText);
        db.setLangFrom(this.langFrom);
        db.setLangTo(this.langTo);
        db.setSend(send);
        // md5To hashes result with langTo appended: result "Hola" with langTo "es" hashes
        // "Holaes". A null result becomes the text "null" through string concatenation, so hashing
        // still gets a value.
        db.setMd5To(UrlUtils.md5(this.result + this.langTo));
        // md5From hashes originalText followed by langFrom in the same way.
        db.setMd5From(UrlUtils.md5(this.originalText + this.langFrom));
        return db;
    }

    /**
     * Same mapping as toDbConversation, plus ttsLangFrom copied from langFrom and the caller's
     * dataType.
     */
    public DBTransRecord toDbTransRecord(int send,int dataType) {
        DBTransRecord db = new DBTransRecord();
        db.setId(0L);
        db.setFromSpeak(this.fromSpeak ? 1 : 0);
        db.setToSpeak(this.toSpeak ? 1 : 0);
        db.setResult(this.result);
        db.setOriginal(this.originalText);
        db.setLangFrom(this.langFrom);
        db.setLangTo(this.langTo);
        // ttsLangFrom takes the source language, not langTo.
        db.setTtsLangFrom(this.langFrom);
        db.setSend(send);
        db.setDataType(dataType);
        db.setMd5To(UrlUtils.md5(this.result + this.langTo));
        db.setMd5From(UrlUtils.md5(this.originalText + this.langFrom));
        return db;
    }
}
