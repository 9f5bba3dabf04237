/*
 * Keeps a key-to-string report strategy, parsed from a flat JSON object, that callers read by key.
 * Construction starts a background thread that first loads the copy saved in shared preferences.
 * It then repeatedly waits and fetches a fresh copy over HTTP from url with the appId query
 * parameter, saving each fetched body back to preferences. The parsed map is a static field, so
 * every instance reads and replaces the same map.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syverio.client.api.utils.XGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReportStrategy {
    private static String STRATEGY_KEY                   = "data_report_strategy";

    private static final String STRATEGY_FILENAME        = "xgdatasdk_strategy";

    // 具体策略
    private static Map<String, String> dataReportStrategy = null;

    private Context context = null;
    
    private String url = null;
    
    private String appId = null;
    
    public DataReportStrategy(Context context, String url, String appId) {
        this.url = url;
        this.appId = appId;
        this.context = context;
        startUpdateStrategyThread();
    }
    
    private void startUpdateStrategyThread() {
        Thread updateStrategyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initStrategyByLocalFreference();
                    while (true) {
                        // 延迟一段时间
                        int maxSec = 300, minSec = 300;
                        // random() is in [0,1), so the wait is 300 to 599 seconds; e.g. 0.5 gives
                        // 150 + 300 = 450 s, slept as 450000 ms.
                        int delaySec = Math.abs(new Double(Math.random() * maxSec)
                                .intValue()) + minSec;
                        Util.threadSleep(delaySec * 1000);
                        // The first server fetch comes only after the first wait, so until then
                        // the preference copy, or nothing, is in effect.
                        initStrategyByStrategyServer();
                    }
                } catch (Throwable e) {
                    XGLog.e("error when updateStrategyThread.run", e);
                }
            }
        }, "UPDATE-DATA_SDK_STRATEGY-THREAD");
        updateStrategyThread.start();
    }
    
    /**
     * 从策略服务器初始化策略
     */
    public void initStrategyByStrategyServer() {
        try {
            String response = HttpUtil.httpGet(url + "?appId=" + appId);
            // Parsing comes before saving, so a body that is not valid JSON throws here and is not
            // written to preferences; an empty body clears the map and is still saved.
            setDataReportStrategy(response);
            PreferenceUtil.writeStringToPreference(context, STRATEGY_FILENAME,
                    STRATEGY_KEY, response);
        } catch (Exception ex) {
            XGLog.e("error when DataReportStrategy.initStrategyByStrategyServer");
        }
    }

    /**
     * 从sharedPreference初始化策略，在更新线程启动时调用
     */
    public void initStrategyByLocalFreference() {
        try {
            String response = PreferenceUtil.getStringFromPreference(context,
                    STRATEGY_FILENAME, STRATEGY_KEY);
            setDataReportStrategy(response);

        } catch (Exception e) {
            XGLog.e("error when DataReportStrategy.initStrategyByLocalFreference", e);
        }
    }

    /**
     * 更新上传统计策略
     * 
     * @param body
     *            更新策略内容
     * @throws JSONException
     */
    private synchronized void setDataReportStrategy(String body)
            throws JSONException {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(body))
            map = json2Map(new JSONObject(body));
        DataReportStrategy.dataReportStrategy = map;
    }

    private Map<String, String> json2Map(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null)
            return null;

        Map<String, String> result = new HashMap<String, String>();
        Iterator<String> keyIterator = jsonObj.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            result.put(key, jsonObj.getString(key)); // 目前不支持嵌套
        }
        return result;
    }

    /**
     * 根据key获取组装信息需要的规则信息，策略未加载时返回null
     */
    public synchronized String getDataReportStrategyByKey(String key) {
        // Returns null both before any strategy is loaded and when the key is absent.
        return dataReportStrategy == null ? null : dataReportStrategy.get(key);
    }
}
