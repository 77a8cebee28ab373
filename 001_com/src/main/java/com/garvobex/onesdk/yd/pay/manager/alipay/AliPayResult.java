/*
 * Extracts resultStatus, result and memo from an Alipay reply, either from the map that payV2
 * returns or from the older semicolon-separated string; unknown keys are ignored and missing ones
 * stay null.
 */
package com.garvobex.onesdk.yd.pay.manager.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {

    private String resultStatus, result, memo;

    /**
     * @param rawResult 该数据已废弃,最新请使用{@link #AliPayResult(Map)}
     */
    @Deprecated
    public AliPayResult(String rawResult) {

        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus must be tested before result because it also starts with result; in the
            // reverse order the status would be stored as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    public AliPayResult(Map<String, String> aliPayMap) {
        // A null map, as posted when payV2 or the Gson parse yields null, leaves every field null.
        if (null == aliPayMap) {
            return;
        }

        for (String key : aliPayMap.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                this.resultStatus = aliPayMap.get(key);
            } else if (TextUtils.equals(key, "result")) {
                this.result = aliPayMap.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                this.memo = aliPayMap.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Returns the text between key={ and the segment's last closing brace. For resultStatus={9000}
     * the 14-character prefix sits at index 0, so substring(14, 18) gives 9000. A segment without
     * a closing brace makes substring throw.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
