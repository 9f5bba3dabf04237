/*
 * Adapts the Branch deep-link SDK to the user plugin interface. configDeveloperInfo opens a Branch
 * session for the hosting Activity's launch URI. The referring parameters from that session are
 * kept for getValue lookups. Login and session methods are empty.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Hashtable;

import org.json.JSONObject;

public class BranchSDK implements InterfaceUser {
	private Context mContext = null;
	private boolean mIsInited = false;
	BranchSDK mAdapter = null;
	private JSONObject crtParams = null;
	/**
	 * Guards initSession. It is set right after the call is made, not in the callback, so later
	 * calls never retry a session that failed.
	 */
	private boolean m_isInited = false;

	public BranchSDK(Context context) {
		mIsInited=true;
		mContext = context;
		mAdapter = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {

		if (!m_isInited) {
			Branch branch = Branch.getInstance();
			if (branch != null) {
				branch.initSession(new Branch.BranchReferralInitListener() {
					@Override
					public void onInitFinished(JSONObject referringParams, BranchError error) {
						if (error == null) {
							// On success the params are stored and UserWrapper is notified with
							// code 3 and an empty message. An error is only logged.
							crtParams=referringParams;
							UserWrapper.onActionResult(mAdapter, 3, "");
						}
						else {
							Log.i("err", error.getMessage());
						}
					}
				}, ((Activity)this.mContext).getIntent().getData(), (Activity)this.mContext);
				m_isInited = true;
			}
		}
	}
	
	/**
	 * Returns "" before any session data arrives, when crtParams is still null, and when the key
	 * is absent.
	 */
	public String getValue(String key) {
		String res = "";
		try {
			res = crtParams.getString(key);
		} catch (Exception ex) {

		}
		
		return res;
	}
	
    @Override
    public void setDebugMode(boolean debug) {
        
    }
	
	@Override
	public String getSDKVersion() {
		return null;
	}
	
	public void login() {
	}

	@Override
	public String getSessionID() {
		return null;
	}
	
	public boolean isLogined() {
		return false;
	}
	
	@Override
	public String getPluginVersion() {
		return null;
	}
	
	public void logout() {
		
	}
	
}
