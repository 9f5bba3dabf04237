// Stand-in for the HMS games rankings service. Every call needs a signed-in account (else it fails with
// 2002). It keeps each player's best submitted score per ranking and the ranking switch (0 until set),
// and answers rankings and pages of scores (best first) from them; an unknown ranking id fails with 7218.
package com.huawei.hms.jos.games.ranking;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingsClientImpl implements RankingsClient {

    /** rankingId -> (playerId -> best score). */
    private static final Map<String, Map<String, Long>> scores = new LinkedHashMap<>();

    private static int switchStatus;

    private final AuthHuaweiId account;

    public RankingsClientImpl(AuthHuaweiId account) {
        this.account = account;
    }

    /** Tests only: forgets every score and sets the switch back to 0. */
    public static synchronized void resetForTests() {
        scores.clear();
        switchStatus = 0;
    }

    @Override
    public Task<RankingScores> getMoreRankingScores(String rankingId, long offset, int timeDimension,
        int rankingType, int maxResults) {
        // The time dimension and ranking type are ignored, so every page comes from one all-time
        // list of best scores, whereas HMS keeps separate daily, weekly and all-time rankings.
        return page(rankingId, offset, maxResults);
    }

    @Override
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int rankingType,
        long maxResults, int offsetPlayerRank) {
        // offsetPlayerRank is ignored as well, so the page always starts at the top.
        return page(rankingId, 0, maxResults);
    }

    @Override
    public Task<List<Ranking>> getRankingSummary(boolean isRealTime) {
        // isRealTime is ignored, and each Ranking returned is empty, one for each ranking that has
        // scores; HMS fills in each ranking's details.
        TaskCompletionSource<List<Ranking>> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        List<Ranking> rankings = new ArrayList<>();
        synchronized (RankingsClientImpl.class) {
            for (int i = 0; i < scores.size(); i++) {
                rankings.add(new Ranking());
            }
        }
        source.setResult(rankings);
        return source.getTask();
    }

    @Override
    public Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime) {
        TaskCompletionSource<Ranking> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        synchronized (RankingsClientImpl.class) {
            Map<String, Long> ranking = scores.get(rankingId);
            // A ranking exists in this stub only after a score has been submitted to it, while HMS
            // also knows rankings that are configured for the app but have no scores.
            if (ranking == null) {
                source.setException(unknownRanking(rankingId));
            } else {
                source.setResult(new Ranking());
            }
        }
        return source.getTask();
    }

    @Override
    public Task<Integer> getRankingSwitchStatus() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        if (!failUnsignedIn(source)) {
            synchronized (RankingsClientImpl.class) {
                source.setResult(switchStatus);
            }
        }
        return source.getTask();
    }

    @Override
    public Task<Integer> setRankingSwitchStatus(int status) {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        if (!failUnsignedIn(source)) {
            synchronized (RankingsClientImpl.class) {
                switchStatus = status;
            }
            source.setResult(status);
        }
        return source.getTask();
    }

    @Override
    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score) {
        TaskCompletionSource<ScoreSubmissionInfo> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        String playerId = account.getOpenId();
        long best;
        synchronized (RankingsClientImpl.class) {
            Map<String, Long> ranking = scores.get(rankingId);
            if (ranking == null) {
                ranking = new LinkedHashMap<>();
                scores.put(rankingId, ranking);
            }
            Long old = ranking.get(playerId);
            best = old == null ? score : Math.max(old, score);
            ranking.put(playerId, best);
        }
        source.setResult(new ScoreSubmissionInfo(rankingId, playerId, best));
        return source.getTask();
    }

    private Task<RankingScores> page(String rankingId, long offset, long maxResults) {
        TaskCompletionSource<RankingScores> source = new TaskCompletionSource<>();
        if (failUnsignedIn(source)) {
            return source.getTask();
        }
        List<ScoreSubmissionInfo> all = new ArrayList<>();
        synchronized (RankingsClientImpl.class) {
            Map<String, Long> ranking = scores.get(rankingId);
            if (ranking == null) {
                source.setException(unknownRanking(rankingId));
                return source.getTask();
            }
            for (Map.Entry<String, Long> e : ranking.entrySet()) {
                all.add(new ScoreSubmissionInfo(rankingId, e.getKey(), e.getValue()));
            }
        }
        Collections.sort(all, new Comparator<ScoreSubmissionInfo>() {
            @Override
            public int compare(ScoreSubmissionInfo a, ScoreSubmissionInfo b) {
                return Long.compare(b.getScore(), a.getScore());
            }
        });
        int from = (int) Math.min(Math.max(offset, 0), all.size());
        int to = (int) Math.min(from + Math.max(maxResults, 0), all.size());
        source.setResult(new RankingScores(new ArrayList<>(all.subList(from, to))));
        return source.getTask();
    }

    private static ApiException unknownRanking(String rankingId) {
        return new ApiException(new Status(7218, "no ranking " + rankingId));
    }

    private boolean failUnsignedIn(TaskCompletionSource<?> source) {
        if (account == null) {
            source.setException(new ApiException(new Status(2002, "sign in required")));
            return true;
        }
        return false;
    }
}
