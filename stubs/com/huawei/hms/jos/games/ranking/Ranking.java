// Stand-in for the HMS games Ranking: a leaderboard and the number of players with a score on it.
package com.huawei.hms.jos.games.ranking;

public class Ranking {

    private final String rankingId;

    private final int scoreCount;

    public Ranking(String rankingId, int scoreCount) {
        this.rankingId = rankingId;
        this.scoreCount = scoreCount;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getScoreCount() {
        return scoreCount;
    }
}
