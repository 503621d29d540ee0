/*
 * Maps a chat completion response onto plain fields, where each choice carries its text either in
 * delta or in message. toStreamAiAnswer folds one such body into a new StreamAiAnswer. An error
 * object becomes an error code and message. Otherwise the texts of all choices are joined in list
 * order, and usage and the end flag are carried over.
 */
package com.quavavo.pztranslate.http.ai.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Package: com.quavavo.pztranslate.http.ai.model
 * @ClassName: QianwenChatBean
 */
public class QianwenChatBean {
    private String id;
    /**
     * Set when the response reports a failure; toStreamAiAnswer then ignores choices and usage.
     */
    private ErrorBean error;
    /**
     * Token usage, reused directly as StreamAiAnswer's Usage type; its presence is one condition
     * for marking the answer ended.
     */
    private StreamAiAnswer.Usage usage;
    private String model;
    /**
     * May be null or empty; toStreamAiAnswer joins the content of every entry in list order.
     */
    private List<ChoicesBean> choices;

    public List<ChoicesBean> getChoices() {
        return choices;
    }

    public ErrorBean getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public StreamAiAnswer.Usage getUsage() {
        return usage;
    }

    public void setChoices(List<ChoicesBean> choices) {
        this.choices = choices;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUsage(StreamAiAnswer.Usage usage) {
        this.usage = usage;
    }

    /**
     * One candidate answer; its text is read from delta first, and from message only when delta is
     * null.
     */
    public static class ChoicesBean {
        private DeltaBean delta;
        /**
         * Only the first choice's value is compared with "stop", to decide whether the answer is
         * finished.
         */
        @SerializedName("finish_reason")
        private String finishReason;
        private DeltaBean message;

        public DeltaBean getDelta() {
            return delta;
        }

        public String getFinishReason() {
            return finishReason;
        }

        public DeltaBean getMessage() {
            return message;
        }

        public void setDelta(DeltaBean delta) {
            this.delta = delta;
        }

        public void setFinishReason(String finishReason) {
            this.finishReason = finishReason;
        }

        public void setMessage(DeltaBean message) {
            this.message = message;
        }

        /**
         * Shape shared by delta and message, holding only the text content, which may be null or
         * empty.
         */
        public static class DeltaBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Error object of a failed response; only message is copied into StreamAiAnswer.
     */
    public static class ErrorBean {
        private String code;
        private String message;
        private String type;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Builds a new answer without changing this body; on the error path result stays null and
     * isEnd stays false.
     */
    public StreamAiAnswer toStreamAiAnswer() {
        StreamAiAnswer streamAiAnswer = new StreamAiAnswer();
        if (error != null) {
            // -2 flags an error carried in the response body; the message is passed through as is.
            streamAiAnswer.setErrorCode(-2);
            streamAiAnswer.setErrorMsg(error.getMessage());
        } else {
            // Ended only when usage is present and either there are no choices or the first
            // finished with "stop"; e.g. usage set with finish_reason null gives false, and null
            // usage gives false whatever the choices say.
            streamAiAnswer.setEnd(usage != null && (choices == null || choices.size() == 0 || TextUtils.equals(choices.get(0).getFinishReason(), "stop")));
            streamAiAnswer.setUsage(usage);
            // Starts empty so a body without choices yields "" rather than null.
            String result = "";
            if (choices != null && choices.size() > 0) {
                for (ChoicesBean bean : choices) {
                    // Null or empty content adds nothing, e.g. deltas "Hel", null and "lo" join to
                    // "Hello"; a choice with both delta and message null is skipped.
                    if (bean.getDelta() != null) {
                        result = result + (TextUtils.isEmpty(bean.getDelta().getContent()) ? "" : bean.getDelta().getContent());
                    } else if (bean.getMessage() != null) {
                        result = result + (TextUtils.isEmpty(bean.getMessage().getContent()) ? "" : bean.getMessage().getContent());
                    }
                }
            }
            streamAiAnswer.setResult(result);
        }
        return streamAiAnswer;
    }

}
