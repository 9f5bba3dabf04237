// Stand-in for the HMS games players service. Every call needs a signed-in account (else it fails with
// 2002): the current player is the account's (player id = openId) at the level (rank) last saved by
// savePlayerInfo, signed with a SHA-256 digest of id, sign time and level in place of the server's
// signature; submitted events are kept and answered as JSON with their transactionId; extra info
// answers the minutes since that transaction's GAMEBEGIN and the real-name state, which is "not
// real-named" unless a test set it with setRealNameForTests.
package com.huawei.hms.jos.games.player;

import android.text.format.DateUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayersClientImpl implements PlayersClient {

    /** JSON of every submitted event, in order. */
    private static final List<String> events = new ArrayList<>();

    /** transactionId -> time of its GAMEBEGIN. */
    private static final Map<String, Long> beginTimes = new HashMap<>();

    /** playerId -> the info last saved for it. */
    private static final Map<String, AppPlayerInfo> savedInfo = new HashMap<>();

    /** playerId -> adult, for players a test marked real-named. */
    private static final Map<String, Boolean> realNames = new HashMap<>();

    private final AuthHuaweiId account;

    public PlayersClientImpl(AuthHuaweiId account) {
        this.account = account;
    }

    /** Tests only: marks the player real-named, adult or not. */
    public static synchronized void setRealNameForTests(String playerId, boolean isAdult) {
        realNames.put(playerId, isAdult);
    }

    /** Tests only: the JSON of every event submitted so far. */
    public static synchronized List<String> getSubmittedEventsForTests() {
        return new ArrayList<>(events);
    }

    /** Tests only: forgets events, saved player info and real-name marks. */
    public static synchronized void resetForTests() {
        events.clear();
        beginTimes.clear();
        savedInfo.clear();
        realNames.clear();
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        // Every task here is already complete when returned; the HMS client completes its tasks
        // later, after calling its service.
        TaskCompletionSource<Player> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        String playerId = account.getOpenId();
        int level = 0;
        synchronized (PlayersClientImpl.class) {
            AppPlayerInfo info = savedInfo.get(playerId);
            if (info != null && info.rank != null) {
                try {
                    level = Integer.parseInt(info.rank.trim());
                } catch (NumberFormatException ignored) {
                    // a rank that is not a number leaves the level at 0
                }
            }
        }
        String signTs = String.valueOf(System.currentTimeMillis());
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] sign = digest.digest((playerId + signTs + level).getBytes(StandardCharsets.UTF_8));
            source.setResult(new Player(playerId, level, signTs, Base64.encodeToString(sign, Base64.NO_WRAP)));
        } catch (NoSuchAlgorithmException e) {
            source.setException(new ApiException(new Status(-1, e.toString())));
        }
        return source.getTask();
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        TaskCompletionSource<PlayerExtraInfo> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        String playerId = account.getOpenId();
        synchronized (PlayersClientImpl.class) {
            Long begin = beginTimes.get(transactionId);
            int minutes = begin == null ? 0 : (int) ((System.currentTimeMillis() - begin) / DateUtils.MINUTE_IN_MILLIS);
            Boolean adult = realNames.get(playerId);
            source.setResult(new PlayerExtraInfo(playerId, adult != null, adult != null && adult, minutes));
        }
        return source.getTask();
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String transactionId, String eventType) {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        try {
            JSONObject event = new JSONObject();
            event.put("playerId", playerId);
            event.put("transactionId", transactionId);
            event.put("eventType", eventType);
            String json = event.toString();
            synchronized (PlayersClientImpl.class) {
                events.add(json);
                if ("GAMEBEGIN".equals(eventType)) {
                    beginTimes.put(transactionId, System.currentTimeMillis());
                }
            }
            source.setResult(json);
        } catch (JSONException e) {
            source.setException(new ApiException(new Status(-1, e.toString())));
        }
        return source.getTask();
    }

    @Override
    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        synchronized (PlayersClientImpl.class) {
            savedInfo.put(account.getOpenId(), info);
        }
        source.setResult(null);
        return source.getTask();
    }

    private boolean failUnsignedIn(TaskCompletionSource<?> source) {
        if (account == null) {
            source.setException(new ApiException(new Status(2002, "sign in required")));
            return true;
        }
        return false;
    }
}
