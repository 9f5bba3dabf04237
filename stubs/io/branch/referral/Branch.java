// Stand-in for the Branch deep-link SDK: the app creates its instance at start (getAutoInstance); a session
// is opened with the link the activity was launched with, and the referring params the listener gets are
// that link's query parameters as a JSONObject (empty when the app was not opened from a link). There is no
// Branch server here.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

public class Branch {
    private static final String TAG = "BranchSDK";

    private static Branch branchReferral_ = null;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (branchReferral_ == null) {
            branchReferral_ = new Branch();
        }
        return branchReferral_;
    }

    public static synchronized Branch getInstance() {
        if (branchReferral_ == null) {
            Log.e(TAG, "Branch instance is not created yet. Make sure you call getAutoInstance(Context).");
        }
        return branchReferral_;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        BranchError error = null;
        if (data != null) {
            try {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            } catch (Exception e) {
                error = new BranchError("Trouble initializing Branch. " + data + " : " + e);
            }
        }
        Log.d(TAG, "initSession " + data + " -> " + (error == null ? params.toString() : error.getMessage()));
        if (callback != null) {
            callback.onInitFinished(error == null ? params : new JSONObject(), error);
        }
        return error == null;
    }
}
