// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service. Payment is not available here:
// every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付功能在此设备上不可用");
        result.put("result", "");
        return result;
    }
}
