// Stand-in for the HMS games AppPlayerInfo: the player's in-game info (zone, level, role, guild) to save.
package com.huawei.hms.jos.games;

public class AppPlayerInfo {

    public String area;

    public String rank;

    public String role;

    public String sociaty;

    public String playerId;
}
