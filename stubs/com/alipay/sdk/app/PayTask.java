// Stands in for Alipay's PayTask (com.alipay.sdk.app; the served SDK's payV2 waits for the Alipay app or its
// web page, neither of which exists here). Billing stand-in: every payment answers unpaid, as a user who
// cancelled (resultStatus 6001). Only the backend stand-in's test-only call can mark an order paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
