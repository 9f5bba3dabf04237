/*
 * Lists the channels a game passes to MiGameStatistics.Initialize; only XiaoMi makes the base
 * payload include an advertising id.
 */
package com.xiaomi.migamechannel;

/**
 * App平台
 */
public enum MiGameChannel {
    XiaoMi, Tencent, Baidu, UC, WanDouJia, AnZhi, PPS, PPTV, YY, KuGou, YouKu, KuWo, DangLe, EWan, Wan37, MuZhiWan, OPPO, Lenovo,
    HuaWei, Gionee, Vivo, CoolPad, SoGou, AppChina, Gfan, Game4399, Others, iTools_Android, HuYuGuanWang, QiHu360, Sina,
    TouTiao, Letv, Meizu, kingsoft, YouLong
}
