/*
 * Holds one OCR response as Gson reads it: a status code and message, request metadata, and a
 * Result with per-line texts, nested integer lists and rectangles. Callers check isSuccess before
 * reading getData. The two-argument constructor builds a response that carries only a code and a
 * message, with data left null.
 */
package com.quavavo.pztranslate.ocr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuoShanOcrResp {

    /**
     * SerializedName maps the snake_case JSON keys onto these camelCase fields; code, message and
     * data are read under their own field names.
     */
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("time_elapsed")
    private String timeElapsed;

    private int code;
    private String message;

    private Result data;

    public HuoShanOcrResp() {
    }

    /**
     * A box given by x and y positions plus width and height, all ints, read from the line_rects
     * entries.
     */
    public static class AreaBean{
        private int height;
        private int width;
        private int x;
        private int y;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
    public static class Result{
        @SerializedName("line_texts")
        private List<String> lineTexts;
        /**
         * Three levels of lists ending in Integer; Gson fills them exactly as nested in the JSON.
         */
        private List<List<List<Integer>>> polygons;

        @SerializedName("line_rects")
        private List<AreaBean> lineRects;

        public List<AreaBean> getLineRects() {
            return lineRects;
        }

        public List<String> getLineTexts() {
            return lineTexts;
        }

        public List<List<List<Integer>>> getPolygons() {
            return polygons;
        }

        public void setLineRects(List<AreaBean> lineRects) {
            this.lineRects = lineRects;
        }

        public void setLineTexts(List<String> lineTexts) {
            this.lineTexts = lineTexts;
        }

        public void setPolygons(List<List<List<Integer>>> polygons) {
            this.polygons = polygons;
        }
    }

    public int getCode() {
        return code;
    }

    public Result getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTimeElapsed() {
        return timeElapsed;
    }

    /**
     * Only code 10000 counts as success. Every other code fails, including the default 0 of an
     * unset field.
     */
    public boolean isSuccess(){
        return code == 10000;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTimeElapsed(String timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    /**
     * Builds a response without data, so getData returns null on it.
     */
    public HuoShanOcrResp(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
