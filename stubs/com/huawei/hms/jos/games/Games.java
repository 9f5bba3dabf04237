// Stand-in for the HMS games entry point: hands out the players, rankings and buoy clients for an account.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.jos.games.ranking.RankingsClientImpl;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class Games {

    private Games() {
    }

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId authHuaweiId) {
        return new PlayersClientImpl(authHuaweiId);
    }

    public static RankingsClient getRankingsClient(Activity activity, AuthHuaweiId authHuaweiId) {
        return new RankingsClientImpl(authHuaweiId);
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }
}
