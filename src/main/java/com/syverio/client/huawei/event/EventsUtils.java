/*
 * Submits game-begin and game-end player events and links them by a session id held in shared
 * static state. gameBegin sends a fresh random id, then stores the transactionId returned in the
 * success JSON and hands it to the callback. gameEnd reuses that stored id, so it only logs and
 * does nothing until a gameBegin has succeeded. Both calls do nothing but log when playerId is
 * null or empty.
 */
package com.syverio.client.huawei.event;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.common.SignInCenter;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsUtils {

    /**
     * Written only by a successful gameBegin and read by gameEnd; it is not reset after the end
     * event, so later gameEnd calls reuse the same id.
     */
    private static String mSessionId = null;

    public static void gameBegin(Activity activity, String playerId, final EventsCallback callback) {
        if (TextUtils.isEmpty(playerId)) {
            XGLog.d("EventsUtils--->GetCurrentPlayer first.");
        } else {
            // A new random id is made on each call, so two gameBegin calls start two separate
            // sessions, and the last one to succeed sets mSessionId.
            final String transactionId = UUID.randomUUID().toString();
            PlayersClient playersClient = Games.getPlayersClient(activity, SignInCenter.get().getAuthHuaweiId());
            Task<String> task = playersClient.submitPlayerEvent(playerId, transactionId, "GAMEBEGIN");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String jsonRequest) {
                    if (jsonRequest == null) {
                        XGLog.d("EventsUtils-->jsonRequest is null");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonRequest);
                            // If the response lacks a string transactionId, getString throws, the
                            // catch returns early, and the callback is not invoked.
                            mSessionId = jsonObject.getString("transactionId");
                            if (callback != null) {
                                callback.onCallback(mSessionId);
                            }
                        } catch (JSONException e) {
                            XGLog.d("EventsUtils-->parse jsonArray meet json exception");
                            return;
                        }
                        XGLog.d("EventsUtils-->submitPlayerEvent traceId: " + jsonRequest);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only ApiException failures reach the callback, with null; any other
                    // exception type is ignored and the callback never fires.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        String rtnCode = "rtnCode:" + apiException.getStatusCode();
                        XGLog.d("EventsUtils-->" + rtnCode);
                        if (callback != null){
                            callback.onCallback(null);
                        }

                    }
                }
            });
        }
    }

    public static void gameEnd(Activity activity, String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            XGLog.d("EventsUtils-->GetCurrentPlayer first.");
        } else {
            if (TextUtils.isEmpty(mSessionId)) {
                XGLog.d("EventsUtils-->SessionId is empty.");
            } else {
                PlayersClient playersClient = Games.getPlayersClient(activity, SignInCenter.get().getAuthHuaweiId());
                // Ends the session with the id stored by gameBegin, not a new random one.
                Task<String> task = playersClient.submitPlayerEvent(playerId, mSessionId, "GAMEEND");
                task.addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String traceId) {
                        XGLog.d("EventsUtils-->submitPlayerEvent addOnSuccessListener .traceId: " + traceId );
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failures are only logged; the end event has no callback.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            String rtnCode = "rtnCode:" + apiException.getStatusCode();
                            XGLog.d("EventsUtils-->submitPlayerEvent onFailure:" + rtnCode);
                        }
                    }
                });
            }
        }
    }
}
