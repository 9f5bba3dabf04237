/*
 * generateSignRequestContent runs getSign on the caller's parameters, adds the result as a sign
 * pair to a copy of the list, and URL-encodes the whole list in UTF-8. Both methods work on
 * copies, so the caller's list is left unmodified. The sign pair is added after the digest is
 * computed, so it never takes part in its own signature.
 */
package com.syverio.client.core.utils;

import android.text.TextUtils;

import com.syverio.client.api.utils.XGInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 与XG服务器通信的签名工具：
 * 签名 = md5(按参数名排序的非空 key=value 以 & 连接 + XgAppKey)，小写十六进制
 */
public class SignUtils {

    /**
     * Formats times as fourteen digits, from the year down to the seconds; the US locale keeps the
     * digits ASCII.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private static final String PARAM_SIGN = "sign";

    private static final String CHARSET = "UTF-8";

    public static void addParam(List<NameValuePair> params, String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * 计算参数签名，空值参数不参与签名
     */
    public static String getSign(List<NameValuePair> params) throws Exception {
        // Sorting a copy keeps the caller's order intact; names compare with String.compareTo, so
        // the order is case-sensitive and "B" sorts before "a".
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });

        StringBuilder content = new StringBuilder();
        for (NameValuePair pair : sorted) {
            // Empty or null values are skipped, so {a=1, b=, c=3} is signed as a=1&c=3 followed by
            // the key.
            if (TextUtils.isEmpty(pair.getValue())) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(pair.getName()).append('=').append(pair.getValue());
        }
        // The key is appended directly after the last value, with no separator.
        content.append(XGInfo.getXGAppKey());

        return md5(content.toString());
    }

    /**
     * 生成带签名的请求内容：key1=value1&key2=value2...&sign=xxx (URL编码)
     */
    public static String generateSignRequestContent(List<NameValuePair> params) throws Exception {
        String sign = getSign(params);
        List<NameValuePair> signedParams = new ArrayList<NameValuePair>(params);
        addParam(signedParams, PARAM_SIGN, sign);
        return URLEncodedUtils.format(signedParams, CHARSET);
    }

    private static String md5(String content) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(content.getBytes(CHARSET));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns each byte into a value from 0 to 255, so every byte prints as exactly
            // two hex digits; for example, -1 becomes ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
