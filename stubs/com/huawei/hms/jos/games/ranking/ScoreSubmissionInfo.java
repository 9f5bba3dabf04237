// Stand-in for the HMS games ScoreSubmissionInfo: a player's score on a ranking.
package com.huawei.hms.jos.games.ranking;

public class ScoreSubmissionInfo {

    private final String rankingId;

    private final String playerId;

    private final long score;

    public ScoreSubmissionInfo(String rankingId, String playerId, long score) {
        this.rankingId = rankingId;
        this.playerId = playerId;
        this.score = score;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getScore() {
        return score;
    }
}
