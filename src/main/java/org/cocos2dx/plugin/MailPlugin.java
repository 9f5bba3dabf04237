package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Hashtable;

import org.json.JSONObject;

public class MailPlugin implements InterfaceShare {
    static final String TAG = "MailPlugin";
    protected Context mContext = null;

    public MailPlugin(Context context) {
        mContext = context;
    }

    /**
     * @param devInfo the info of the certain plugin
     */
    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    /**
     * Returns true only when "address" is present and the activity starts. Missing "text" sends an
     * empty body. Any exception, such as no mail app being found, returns false.
     */
    public boolean sendMail(JSONObject jParams) {
        try {
            if (jParams.has("address")) {
                Uri uri = Uri.parse("mailto:" + jParams.getString("address"));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                if (jParams.has("text")) {
                    intent.putExtra(Intent.EXTRA_TEXT, jParams.getString("text"));
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                }

                mContext.startActivity(intent);
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * @param info the share content, which include all key-values using by plugin that shared to share platform.
     *             the key and value are all defined by plugin
     */
    @Override
    public void share(Hashtable<String, String> info) {
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }
}
