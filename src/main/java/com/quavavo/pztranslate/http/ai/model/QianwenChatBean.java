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
    private ErrorBean error;
    private StreamAiAnswer.Usage usage;
    private String model;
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

    public static class ChoicesBean {
        private DeltaBean delta;
        @SerializedName("finish_reason")
        private String finishReason;
        private DeltaBean message;

        public static DeltaBean deltaOf(ChoicesBean bean) {
            return bean.delta;
        }

        public static String finishReasonOf(ChoicesBean bean) {
            return bean.finishReason;
        }

        public static DeltaBean messageOf(ChoicesBean bean) {
            return bean.message;
        }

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

    public static class ErrorBean {
        private String code;
        private String message;
        private String type;

        public static String messageOf(ErrorBean bean) {
            return bean.message;
        }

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

    public StreamAiAnswer toStreamAiAnswer() {
        StreamAiAnswer streamAiAnswer = new StreamAiAnswer();
        if (error != null) {
            streamAiAnswer.setErrorCode(-2);
            streamAiAnswer.setErrorMsg(ErrorBean.messageOf(error));
        } else {
            streamAiAnswer.setEnd(usage != null && (choices == null || choices.size() == 0 || TextUtils.equals(ChoicesBean.finishReasonOf(choices.get(0)), "stop")));
            streamAiAnswer.setUsage(usage);
            String result = "";
            if (choices != null && choices.size() > 0) {
                for (ChoicesBean bean : choices) {
                    if (ChoicesBean.deltaOf(bean) != null) {
                        result = result + (TextUtils.isEmpty(ChoicesBean.deltaOf(bean).getContent()) ? "" : ChoicesBean.deltaOf(bean).getContent());
                    } else if (ChoicesBean.messageOf(bean) != null) {
                        result = result + (TextUtils.isEmpty(ChoicesBean.messageOf(bean).getContent()) ? "" : ChoicesBean.messageOf(bean).getContent());
                    }
                }
            }
            streamAiAnswer.setResult(result);
        }
        return streamAiAnswer;
    }

}
