/*
 * Forwards leaderboard requests to one shared rankings client. initRankingsClient must be called
 * first, since every other method dereferences the static client and would throw
 * NullPointerException while it is null. Each request is asynchronous and its success listener is
 * empty, so the results are discarded. These methods return nothing and give callers no way to see
 * the data.
 */
package com.syverio.client.huawei.rankings;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.List;

public class RankingsUtils {

	/**
	 * Replaced on each initRankingsClient call, so the last Activity and account passed in are the
	 * ones used.
	 */
	private static RankingsClient rankingsClient = null;

	/**
	 * Requests a further page of scores starting from the given cursor; the arguments are passed
	 * through in the same order.
	 */
	public static void getMoreRankingScores(final String rankingId, final long cursor,final int timeWindow,  final int rankingType, final int maxResults) {
		Task<RankingsClient.RankingScores> rankingScoresTask = rankingsClient.getMoreRankingScores(rankingId,cursor, timeWindow,rankingType,maxResults);
		rankingScoresTask.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
			@Override
			public void onSuccess(RankingsClient.RankingScores rankingScores) {
			}
		});
	}

	/**
	 * realTime is passed straight to the client to request summaries of all rankings.
	 */
	public static void getRankingSummary(boolean realTime) {
		Task<List<Ranking>> task = rankingsClient.getRankingSummary(realTime);
		task.addOnSuccessListener(new OnSuccessListener<List<Ranking>>() {
			@Override
			public void onSuccess(List<Ranking> ranks) {
			}
		});
	}

	/**
	 * Same as getRankingSummary, but for one ranking id.
	 */
	public static void getRankingSummaryById(String rankingId,boolean realTime) {
		Task<Ranking> task = rankingsClient.getRankingSummary(rankingId, realTime);
		task.addOnSuccessListener(new OnSuccessListener<Ranking>() {
			@Override
			public void onSuccess(Ranking rank) {
			}
		});
	}

	public static void getRankingSwitchStatus() {
		// Queries the player's ranking switch status; the returned Integer is dropped.
		Task<Integer> task = rankingsClient.getRankingSwitchStatus();
		task.addOnSuccessListener(new OnSuccessListener<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
			}
		});
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException)e;
					String rtnCode = "rtnCode:" + apiException.getStatusCode();
				}
			}
		});
	}

	public static void getRankingTopScores(String rankingId, int timeWindow, int rankingType, long maxResults) {
		// The final argument is fixed at 0, and the other four are passed through in order.
		Task<RankingsClient.RankingScores> task = rankingsClient.getRankingTopScores(rankingId,timeWindow, rankingType, maxResults, 0);
		task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
			@Override
			public void onSuccess(RankingsClient.RankingScores rankingScores) {
			}
		});
	}

	public static void initRankingsClient(Activity activity,AuthHuaweiId authHuaweiId) {
		rankingsClient = Games.getRankingsClient(activity,authHuaweiId);
	}

	public static void setRankingSwitchStatus(int status) {
		// Sends the requested switch status value to the client.
		Task<Integer> task = rankingsClient.setRankingSwitchStatus(status);
		task.addOnSuccessListener(new OnSuccessListener<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
			}
		});
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException)e;
					String rtnCode = "rtnCode:" + apiException.getStatusCode();
				}
			}
		});
	}

	public static void submitScoreWithResult(String rankingId,long scoreComplete) {
		// Submits one score to the ranking; the ScoreSubmissionInfo result is not returned to the
		// caller.
		Task<ScoreSubmissionInfo> task = rankingsClient.submitScoreWithResult(rankingId, scoreComplete);
		task.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionInfo>() {
			@Override
			public void onSuccess(ScoreSubmissionInfo scoreSubmissionInfo) {
			}
		});
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException)e;
					String rtnCode = "rtnCode:" + apiException.getStatusCode();
				}
			}
		});
	}
}
