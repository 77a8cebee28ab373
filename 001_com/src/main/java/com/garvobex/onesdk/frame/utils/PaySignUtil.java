/*
 * Builds MD5 signatures for payment parameters. createPaySign collects a PaySignModel's non-empty
 * fields by reflection into the static paySignParams map. It then sorts their names, joins them as
 * name=URL-encoded value with "&", appends the key and hashes the result with MD5Util. signMD5 and
 * signStr do the same from a plain string map, without URL encoding, and hash with the local
 * getMD5. createSignStr and listSortKeys read the map that createPaySign fills, so they only work
 * after it.
 */
package com.garvobex.onesdk.frame.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.sdk.PaySignModel;
import com.garvobex.sdk.base.util.MD5Util;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PaySignUtil {

    public static final String TEST_MD5_KEY = "testkey"; //开发环境默认的支付签名key
    private static HashMap<String, Object> paySignParams;

    public static String createPaySign(PaySignModel model) throws Exception {
        LogUtil.d(model.toString());
        paySignParams = new HashMap<>();
        Field[] fields = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            // Only fields declared on the model's own class are read. The field named key is
            // skipped, as are null values and values whose toString is empty.
            if (!"key".equals(field.getName()) && field.get(model) != null && !TextUtils.isEmpty(field.get(model).toString())) {
                paySignParams.put(field.getName(), field.get(model));
            }
        }
        // In a debug environment an empty key is replaced on the model itself with the test key
        // before signing.
        if (EnvUtil.getInstance().isEnvDebug() && TextUtils.isEmpty(model.key)) {
            model.key = TEST_MD5_KEY; //开发者环境使用默认的key
        }
        List<String> signKeys = listSortKeys();
        String signStr = createSignStr(signKeys, model.key);
        //日志中不输出签名key
        LogUtil.d("createSignStr: " + createSignStr(signKeys, "***"));
        String sign = MD5Util.getMD5(signStr);
        LogUtil.d("createPaySign: " + sign);
        return sign;
    }

    private static String createSignStr(List<String> signKeys, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Example: params {b=2, a="x y"} with key K give "a=x+y&b=2K". Names come out sorted, the
        // space is URL-encoded as "+", and the key follows the last value with no separator.
        for (String k : signKeys) {
            if ("sign".equals(k)) {
                continue;
            }
            String value = paySignParams.get(k).toString();
            // A value whose text is exactly "null" is left out as well as an empty one.
            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(k);
                sb.append("=");
                //utf-8原文URLEncoder encode
                sb.append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        //添加KEY
        sb.append(key);
        return sb.toString();
    }

    private static List<String> listSortKeys() {
        List<String> params = new ArrayList<>(paySignParams.keySet());
        // Natural String order compares UTF-16 code units, which is ASCII order for ASCII field
        // names.
        Collections.sort(params);
        return params;
    }

    /**
     * Returns 32 lower-case hex digits, or an empty string if hashing throws.
     */
    public static String getMD5(String password) {
        String decrypt = "";
        try {
            // 加密，得到的是字节数组：
            MessageDigest mm = MessageDigest.getInstance("MD5");
            mm.update(password.getBytes("UTF-8"));
            decrypt = bytesToHex(mm.digest());
        } catch (Exception e) {
            LogUtil.w("生成MD5异常", e);
        }
        return decrypt;
    }

    /**
     * 将二进制字节转化为 16进制字符串
     * @param bytes 二进制字节数组
     * @return 字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (byte aByte : bytes) {
            digital = aByte;
            // Java bytes are signed, so a negative byte is moved into 0 to 255, for example -1
            // becomes 255 and prints as "ff". Values below 16 get a leading "0", so 10 prints as
            // "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    // 把参数根据key的ASCII码从小到大的循序排序 ，然后拼接成一个url，最后再拼接上秘钥值
    public static String signMD5(Map<String, String> params, String key) {
        String p = signStr(params, key);
        String sign = getMD5(p);
        return sign;
    }

    /**
     * TreeMap sorts keys in natural order. Null values are skipped but empty strings stay as
     * "name=", and values are not URL-encoded. Example: {b=2, a=1, sign=s} with key K gives
     * "a=1&b=2K".
     */
    public static String signStr(Map<String, String> params, String key) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        treeMap.remove("sign");    // 检验的时候要去除sign
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> paramsSet = treeMap.entrySet();
        for(Map.Entry<String, String> params1 : paramsSet){
            if(params1.getValue() == null){
                continue;
            }
            if(stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(params1.getKey());
            stringBuilder.append("=");
            stringBuilder.append(params1.getValue());
        }
        stringBuilder.append(key);
        return stringBuilder.toString();
    }

}
