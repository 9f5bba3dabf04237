// Stand-in for the HMS games RankingsClient interface; RankingsClientImpl answers it.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

public interface RankingsClient {

    /** A page of a ranking's scores, best first. */
    class RankingScores {

        /**
         * A page here holds ScoreSubmissionInfo entries, while HMS's RankingScores lists
         * RankingScore objects and also returns its Ranking through getRanking.
         */
        private final List<ScoreSubmissionInfo> rankingScores;

        public RankingScores(List<ScoreSubmissionInfo> rankingScores) {
            this.rankingScores = rankingScores;
        }

        public List<ScoreSubmissionInfo> getRankingScores() {
            return rankingScores;
        }
    }

    Task<RankingScores> getMoreRankingScores(String rankingId, long offset, int timeDimension, int rankingType,
        int maxResults);

    Task<List<Ranking>> getRankingSummary(boolean isRealTime);

    Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime);

    Task<Integer> getRankingSwitchStatus();

    Task<Integer> setRankingSwitchStatus(int status);

    Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int rankingType, long maxResults,
        int offsetPlayerRank);

    Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score);
}
