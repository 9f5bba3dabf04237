// Stand-in for the HMS games Player: the player of a signed-in account, with the signature of its
// id, sign time and level.
package com.huawei.hms.jos.games.player;

public class Player {

    private final String playerId;

    private final int level;

    private final String signTs;

    private final String playerSign;

    public Player(String playerId, int level, String signTs, String playerSign) {
        this.playerId = playerId;
        this.level = level;
        this.signTs = signTs;
        this.playerSign = playerSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return playerSign;
    }
}
