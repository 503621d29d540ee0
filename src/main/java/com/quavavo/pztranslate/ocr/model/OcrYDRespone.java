/*
 * Models an OCR response that Gson reads as a nested tree: a string error code and a message, then
 * a Result holding an orientation and regions. Each region holds lines, and each line holds words.
 * boundingBox values are kept as the strings received and are not parsed here. Line also has a
 * trans_text slot beside its text, so one tree can hold both texts per line. Success is decided
 * only by the string error code.
 */
package com.quavavo.pztranslate.ocr.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OcrYDRespone {

    /**
     * A string, not a number: isSuccess compares it with the text "0".
     */
    private String errorCode;
    private String msg;

    /**
     * No SerializedName is given, so with Gson's default naming this field is read from a key
     * spelled Result with a capital R.
     */
    private Result Result;

    public String getErrorCode() {
        return errorCode;
    }

    public Result getResult() {
        return Result;
    }

    /**
     * TextUtils.equals handles null, so a missing errorCode gives false rather than an exception.
     * "00" or " 0" also fail.
     */
    public boolean isSuccess(){
        return TextUtils.equals(errorCode,"0");
    }

    public String getMsg() {
        return msg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Result result) {
        Result = result;
    }

    /**
     * The only constructor takes a code and a message, for building a response locally with result
     * left null.
     */
    public OcrYDRespone(String errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public static class Result{

        private String orientation;

        private List<Region> regions;

        public List<Region> getRegions() {
            return regions;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public void setRegions(List<Region> regions) {
            this.regions = regions;
        }
    }

    /**
     * boundingBox, dir, lang, detectedSourceLanguage and color are all raw strings; only rotation
     * is numeric. The region's own text sits beside the lines it contains.
     */
    public static class Region{

        private String boundingBox;

        private String dir;

        private String lang;

        private String detectedSourceLanguage;
        private String color;
        private String text;
        private int rotation;
        private List<Line> lines;

        public String getBoundingBox() {
            return boundingBox;
        }

        public String getDir() {
            return dir;
        }

        public String getColor() {
            return color;
        }

        public String getDetectedSourceLanguage() {
            return detectedSourceLanguage;
        }

        public String getLang() {
            return lang;
        }

        public String getText() {
            return text;
        }

        public int getRotation() {
            return rotation;
        }

        public List<Line> getLines() {
            return lines;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDetectedSourceLanguage(String detectedSourceLanguage) {
            this.detectedSourceLanguage = detectedSourceLanguage;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLines(List<Line> lines) {
            this.lines = lines;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class Line{
        private String boundingBox;
        private String text;
        /**
         * text_height and trans_text are mapped explicitly; the other Line fields use their own
         * names.
         */
        @SerializedName("text_height")
        private int textHeight;
        @SerializedName("trans_text")
        private String transText;

        private List<Word> words;

        public String getBoundingBox() {
            return boundingBox;
        }

        public int getTextHeight() {
            return textHeight;
        }

        public String getText() {
            return text;
        }

        public List<Word> getWords() {
            return words;
        }

        public String getTransText() {
            return transText;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextHeight(int textHeight) {
            this.textHeight = textHeight;
        }

        public void setTransText(String transText) {
            this.transText = transText;
        }

        public void setWords(List<Word> words) {
            this.words = words;
        }
    }

    /**
     * Holds both a text and a word field, and either one stays null when the JSON carries no
     * matching key.
     */
    public static class Word{
        private String boundingBox;
        private String text;
        private String word;

        public String getBoundingBox() {
            return boundingBox;
        }

        public String getText() {
            return text;
        }

        public String getWord() {
            return word;
        }

        public void setBoundingBox(String boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
