/*
 * Shared constants: activity request codes, parameter key names and the two gateway base
 * addresses.
 */
package com.syverio.client.common;

public class XGConstant {

    /**
     * Distinct request codes let activity results for sign-in, pay protocol and pay be told apart.
     */
    public static final int SIGN_IN_INTENT = 3000;
    public static final int PAY_PROTOCOL_INTENT = 3001;
    public static final int PAY_INTENT = 3002;

    /**
     * Key names under which configuration values are looked up.
     */
    public static final String PARAM_TURNON_PUSH = "turnOnPush";
    public static final String PARAM_APPID = "appId";
    public static final String PARAM_PAY_PUBKEY = "payPubKey";
    public static final String PARAM_PUSH_AUTOINIT_ENABLED = "pushAutoInitEnabled";
    public static final String PARAM_initInOncreate = "initInOncreate";
    public static final String PARAM_PUSH_ENV = "pushEnv";

    /**
     * Base addresses for the test and online environments.
     */
    public static final String ENV_TEST = "https://doc.gateway.example:18888/";
    public static final String ENV_ONLINE = "https://a2.gateway.example:18888/";

}
