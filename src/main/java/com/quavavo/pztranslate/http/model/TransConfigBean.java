/*
 * Gson-mapped translation settings: the AI mode config under "ai_config", a numeric risk value and
 * two salt strings, saltD and saltE. Each is filled from the JSON key in its @SerializedName.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;
import com.quavavo.pztranslate.http.ai.model.TranslateModeBean;

public class TransConfigBean {

    @SerializedName("ai_config")
    private TranslateModeBean modeBean;
    @SerializedName("risk_value")
    private long riskValue;
    @SerializedName("salt_d")
    private String saltD;
    @SerializedName("salt_e")
    private String saltE;

    public TranslateModeBean getModeBean() {
        return modeBean;
    }

    public long getRiskValue() {
        return riskValue;
    }

    public String getSaltD() {
        return saltD;
    }

    public String getSaltE() {
        return saltE;
    }

    public void setModeBean(TranslateModeBean modeBean) {
        this.modeBean = modeBean;
    }

    public void setRiskValue(long riskValue) {
        this.riskValue = riskValue;
    }

    public void setSaltD(String saltD) {
        this.saltD = saltD;
    }

    public void setSaltE(String saltE) {
        this.saltE = saltE;
    }
}
