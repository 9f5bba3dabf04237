// Stand-in for the HMS games Ranking: a leaderboard (nothing here reads its details, so it carries none).
package com.huawei.hms.jos.games.ranking;

public class Ranking {
}
