// Stand-in for the HMS games PlayerExtraInfo: the player's real-name state and minutes played in a session.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {

    private final String playerId;

    private final boolean isRealName;

    private final boolean isAdult;

    private final int playerDuration;

    public PlayerExtraInfo(String playerId, boolean isRealName, boolean isAdult, int playerDuration) {
        this.playerId = playerId;
        this.isRealName = isRealName;
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}
