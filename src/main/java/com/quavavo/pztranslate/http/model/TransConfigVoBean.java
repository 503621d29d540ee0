/*
 * Response wrapper that extends HttpData and carries the translation settings found under the JSON
 * key "trans_config".
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class TransConfigVoBean extends HttpData {

    @SerializedName("trans_config")
    private TransConfigBean configBean;

    public TransConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(TransConfigBean configBean) {
        this.configBean = configBean;
    }
}
