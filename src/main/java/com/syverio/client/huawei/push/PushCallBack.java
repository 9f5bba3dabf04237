/*
 * Receives an upload result code and response text, or -1 with the error text.
 */
package com.syverio.client.huawei.push;

public  interface  PushCallBack{
    public void onCallBack(int code, String data);
}
