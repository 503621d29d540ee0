/*
 * Answer unit holding a piece of result text, an end flag, token usage, an index and error fields,
 * with Gson names for the JSON keys that differ from the field names. Instances come from JSON,
 * from the constructors, or from QianwenChatBean.toStreamAiAnswer.
 */
package com.quavavo.pztranslate.http.ai.model;

import com.google.gson.annotations.SerializedName;

/**
 * @Package: com.quavavo.pztranslate.http.ai.model
 * @ClassName: StreamAiAnswer
 * @Description: 流式ai实体
 */
public class StreamAiAnswer {

    /**
     * Set by the two- and three-argument constructors or setIndex; stays 0 otherwise.
     */
    private int index;

    private String result;
    /**
     * Read through isEnd() and written through setEnd.
     */
    @SerializedName("is_end")
    private boolean isEnd;
    private Usage usage;
    /**
     * 0 unless set; toStreamAiAnswer sets -2 when the response carries an error object.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * Set by the (sensitiveError, index) constructor, which leaves result null and isEnd false.
     */
    private boolean sensitiveError;

    public int getIndex() {
        return index;
    }

    public String getResult() {
        return result;
    }

    public Usage getUsage() {
        return usage;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isSensitiveError() {
        return sensitiveError;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSensitiveError(boolean sensitiveError) {
        this.sensitiveError = sensitiveError;
    }

    public StreamAiAnswer (String result, boolean isEnd, int index) {
        this.result = result;
        this.isEnd = isEnd;
        this.index = index;
    }

    public StreamAiAnswer (boolean sensitiveError, int index) {
        this.sensitiveError = sensitiveError;
        this.index = index;
    }

    /**
     * Token count of a reply; QianwenChatBean uses this same type for its usage field, so the
     * object is passed on unchanged.
     */
    public static class Usage {

        @SerializedName("total_tokens")
        private int totalTokens;

        public int getTotalTokens() {
            return totalTokens;
        }

        public void setTotalTokens(int totalTokens) {
            this.totalTokens = totalTokens;
        }
    }

    /**
     * Used by toStreamAiAnswer; every field keeps its default until a setter runs.
     */
    public StreamAiAnswer() {

    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }
}
