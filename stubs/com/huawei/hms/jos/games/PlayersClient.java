// Stand-in for the HMS games PlayersClient interface; PlayersClientImpl answers it.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {

    Task<Player> getCurrentPlayer();

    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);

    Task<String> submitPlayerEvent(String playerId, String transactionId, String eventType);

    Task<Void> savePlayerInfo(AppPlayerInfo info);
}
