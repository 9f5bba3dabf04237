/*
 * Decides whether a JSON message should be dropped, using a comma-separated exclude list read from
 * the report strategy under the key exclude. Each filter owns its own DataReportStrategy, so
 * constructing one starts that strategy's background update thread.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syverio.client.api.utils.XGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MessageFilter {

    private static final String STRATEGY_FIELD_EXCLUDE = "exclude";
    
    private static final String MESSAGE_FIELD_MSG_TYPE = "msgType";
    private static final String MESSAGE_FIELD_EVENT_ID = "eventId";
    
    private static final String MESSAGE_FIELD_MSG_TYPE_VALUE_CUSTOM_EVENT = "custom.event";
    
    private static final String MESSAGE_MSG_TYPE_ALL = "all";
    private static final String SEPARATOR = ",";

    private DataReportStrategy dataReportStrategy = null;
    
    public MessageFilter(Context context, String url, String appId) {
        dataReportStrategy = new DataReportStrategy(context, url, appId);
    }
    
    /**
     * 判断消息内容是否在黑名单中
     */
    public boolean exclude(JSONObject msg) {
        boolean isExcluded = false;
        try {
            // Until a strategy is loaded the list is empty, so no message is excluded.
            List<String> filterMessageList = getExcludeList();
            // An entry all excludes every message without reading it.
            if(filterMessageList.contains(MESSAGE_MSG_TYPE_ALL)){
                isExcluded = true;
            }else{
                String msgType = msg.getString(MESSAGE_FIELD_MSG_TYPE);
                isExcluded = filterMessageList.contains(msgType.toLowerCase());
                // This type check is case-sensitive, while list matching is lowercased; e.g. with
                // exclude "login,custom.event.Pay", a message of type custom.event with eventId
                // Pay is not matched by type but matches custom.event.pay.
                if(MESSAGE_FIELD_MSG_TYPE_VALUE_CUSTOM_EVENT.equals(msgType) && !isExcluded){
                    String eventId = msg.getString(MESSAGE_FIELD_EVENT_ID);
                    isExcluded = filterMessageList.contains((msgType + "." + eventId).toLowerCase());
                }
            }
        } catch (Exception e) {
            XGLog.e("error when MessageFilter.exclude()", e);
        }
        return isExcluded;
    }

    private List<String> getExcludeList(){
        String excludeString = dataReportStrategy.getDataReportStrategyByKey(STRATEGY_FIELD_EXCLUDE);
        List<String> filterMessageList = null;
        if(TextUtils.isEmpty(excludeString)){
            filterMessageList = Collections.emptyList();
        }else{
            // Entries are not trimmed, so spaces next to commas stay part of an entry.
            String[] filterMessages = excludeString.toLowerCase().split(SEPARATOR);//转成小写
            if (filterMessages == null) {
                filterMessageList = Collections.emptyList();
            }else{
                filterMessageList = new ArrayList<String>();
                Collections.addAll(filterMessageList, filterMessages);
            }
        }
        return filterMessageList;
    }
}
