/*
 * Validates a caller's package name, SDK name and version, and JSON policy strings, then forwards
 * each request over Binder to the "HiMPEngineService" system service through the HiMPEngineManager
 * interface. Each public method looks up the service again through getEngine, so instances hold no
 * state and getInstance only builds a new object. JSON payloads go through checkParam, which sends
 * each to its own checker; a checker returns null or "paramCheckFinish" when the payload passes
 * and a readable error string when it does not. Most int-returning methods give -2 for bad input,
 * -1 when the service is missing and -3 for Binder errors or an incompatible system; the void
 * methods only log.
 */
package com.huawei.multipath;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.android.os.ServiceManagerEx;
import com.huawei.networkengine.HiMPEngineManager;
import com.huawei.networkengine.MultiPathCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipathEngineManager {
    private static final String ADDRESS_REG = "^((2[0-4]\\d|25[0-5]|[1-9]?\\d|1\\d{2})\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)$";

    /**
     * Comma-separated list of ports or "low:high" ranges, such as "80,443,8000:8080"; a trailing
     * comma such as "80," fails.
     */
    private static final String PORT_LIST_REG = "^((\\d+)|(\\d+:\\d+))((,(\\d+))|(,(\\d+:\\d+)))*$";

    /**
     * Dot-separated segments that each start with a letter, so "a.b_c.d1" matches while "1a",
     * "a..b" and "a." fail.
     */
    private static final String CLASS_NAME_REG = "^[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*$";

    /**
     * Selector values for checkParam, one for each kind of JSON payload it can check.
     */
    private static final int CHECK_APPLIST_PARAM = 3;

    private static final int CHECK_FLOWSCALE_PARAM = 2;

    private static final int CHECK_MULTIPATH_PARAM = 1;

    /**
     * Used for both the SDK name and the SDK version: 1 to 16 letters, digits or underscores, so
     * "v1_2" passes but "1.2.0" fails because of its dots.
     */
    private static final String SDK_VERSION_REG = "^[a-zA-Z0-9_]{1,16}$";

    private MultipathEngineManager() {
    }

    /**
     * Returns a new object on every call; this is harmless because no instance fields exist and
     * every call resolves the service again.
     */
    public static MultipathEngineManager getInstance() {
        return new MultipathEngineManager();
    }

    /**
     * Returns null when the service is not registered or cannot be wrapped, and logs which of
     * those two steps failed; callers turn null into -1.
     */
    private HiMPEngineManager getEngine() {
        IBinder binder = ServiceManagerEx.getService("HiMPEngineService");
        if (binder == null) {
            Log.e("HiMPEngineManagerMP", "get service failed.");
            return null;
        }
        HiMPEngineManager iHiMPEngineManager = HiMPEngineManager.Stub.asInterface(binder);
        if (iHiMPEngineManager == null) {
            Log.e("HiMPEngineManagerMP", "getService() is null.");
        }
        return iHiMPEngineManager;
    }

    /**
     * Order matters: the name checks come first, then the service lookup, then multipathParamJson
     * and then flowScaleParamJson, so a missing service returns -1 even when the JSON is
     * malformed. The first JSON error found is logged and the method returns -2.
     */
    public int enableMultipathPolicy(String packageName, String flowScaleParamJson, String multipathParamJson, MultiPathCallback callback, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "enableMultipathPolicy: Format error");
            return -2;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager == null) {
            return -1;
        }
        String result = checkParam(multipathParamJson, CHECK_MULTIPATH_PARAM);
        if ("paramCheckFinish".equals(result)) {
            String flowScaleResult = checkParam(flowScaleParamJson, CHECK_FLOWSCALE_PARAM);
            if (!"paramCheckFinish".equals(flowScaleResult)) {
                Log.e("HiMPEngineManagerMP", "enableMultipathPolicy: " + flowScaleResult + ", sdk return -2");
                return -2;
            } else if (callback == null || isSystemCompatible()) {
                try {
                    return iHiMPEngineManager.addUidRoute(packageName, flowScaleParamJson, multipathParamJson, callback, sdkName, sdkVersion);
                } catch (RemoteException e) {
                    Log.e("HiMPEngineManagerMP", "enableMultipathPolicy RemoteException");
                    return -3;
                }
            } else {
                return -3;
            }
        } else {
            Log.e("HiMPEngineManagerMP", "enableMultipathPolicy: " + result + ", sdk return -2");
            return -2;
        }
    }

    /**
     * Checks only the flow-scale JSON, with the same rules as in enableMultipathPolicy, then
     * forwards it through updateRoute; the service's int result is returned unchanged.
     */
    public int disableMultipathPolicy(String packageName, String flowScaleParamJson, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "disableMultipathPolicy: Format error: packageName");
            return -2;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager == null) {
            return -1;
        }
        String result = checkParam(flowScaleParamJson, CHECK_FLOWSCALE_PARAM);
        if (!"paramCheckFinish".equals(result)) {
            Log.e("HiMPEngineManagerMP", "disableMultipathPolicy: " + result);
            return -2;
        }
        try {
            return iHiMPEngineManager.updateRoute(packageName, flowScaleParamJson, sdkName, sdkVersion);
        } catch (RemoteException e) {
            Log.e("HiMPEngineManagerMP", "disableMultipathPolicy RemoteException: " + e);
            return -3;
        }
    }

    /**
     * Needs no JSON; after the name checks and the service lookup it returns whatever removeRoute
     * reports, or -3 on a Binder error.
     */
    public int getMultipathSupported(String packageName, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "getMultipathSupported: Format error");
            return -2;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager == null) {
            return -1;
        }
        try {
            return iHiMPEngineManager.removeRoute(packageName, sdkName, sdkVersion);
        } catch (RemoteException e) {
            Log.e("HiMPEngineManagerMP", "getMultipathSupported RemoteException");
            return -3;
        }
    }

    /**
     * scenarioFlag is passed to enableFeature without any range check here; every failure is only
     * logged because the method returns nothing.
     */
    public void updateMultipathAppRtt(String packageName, int scenarioFlag, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "updateMultipathAppRtt: Format error");
            return;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager != null) {
            try {
                iHiMPEngineManager.enableFeature(packageName, scenarioFlag, sdkName, sdkVersion);
            } catch (RemoteException e) {
                Log.e("HiMPEngineManagerMP", "updateMultipathAppRtt RemoteException");
            }
        }
    }

    /**
     * reconnectTimes goes to disableFeature without a range check; failures are only logged.
     */
    public void updateMultipathAppReconnectTimes(String packageName, int reconnectTimes, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "updateMultipathAppReconnectTimes: Format error");
            return;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager != null) {
            try {
                iHiMPEngineManager.disableFeature(packageName, reconnectTimes, sdkName, sdkVersion);
            } catch (RemoteException e) {
                Log.e("HiMPEngineManagerMP", "updateMultipathAppReconnectTimes RemoteException");
            }
        }
    }

    /**
     * Unlike the other update methods, this one rejects a negative bandWidth before contacting the
     * service, for example -1 is logged as a format error and resetFeature is never called.
     */
    public void updateMultipathAppBandWidth(String packageName, int bandWidth, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "updateMultipathAppBandWidth: Format error");
        } else if (bandWidth < 0) {
            Log.e("HiMPEngineManagerMP", "updateMultipathAppBandWidth: Format error");
        } else {
            HiMPEngineManager iHiMPEngineManager = getEngine();
            if (iHiMPEngineManager != null) {
                try {
                    iHiMPEngineManager.resetFeature(packageName, bandWidth, sdkName, sdkVersion);
                } catch (RemoteException e) {
                    Log.e("HiMPEngineManagerMP", "updateMultipathAppBandWidth RemoteException");
                }
            }
        }
    }

    /**
     * Validates only the package name, because this call carries no SDK name or version. Every
     * failure after that check, including a missing service, returns -3 rather than -1.
     */
    public int getMultipathSwitch(String packageName) {
        if (!isValidPackageName(packageName)) {
            Log.e("HiMPEngineManagerMP", "getMultipathSwitch: Format error: packageName");
            return -2;
        }
        IBinder binder = ServiceManagerEx.getService("HiMPEngineService");
        if (binder == null) {
            Log.e("HiMPEngineManagerMP", "get service failed.");
            return -3;
        }
        // Both parcels are released in the finally block before checkRoute runs; the reply from
        // the raw transaction is never read.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        HiMPEngineManager iHiMPEngineManager;
        try {
            // The service must handle transaction 13 before the switch is queried
            data.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
            data.writeString(packageName);
            // transact returning false means the service did not handle the code, so the method
            // stops with -3 before the typed checkRoute call.
            if (!binder.transact(13, data, reply, 0)) {
                Log.e("HiMPEngineManagerMP", "getMultipathSwitch: no such method.");
                return -3;
            }
            // The interface is built from the binder already fetched rather than from a second
            // lookup through getEngine.
            iHiMPEngineManager = HiMPEngineManager.Stub.asInterface(binder);
        } catch (RemoteException e2) {
            Log.e("HiMPEngineManagerMP", "getService RemoteException");
            return -3;
        } finally {
            data.recycle();
            reply.recycle();
        }
        if (iHiMPEngineManager == null) {
            Log.e("HiMPEngineManagerMP", "getService() is null.");
            return -3;
        }
        try {
            return iHiMPEngineManager.checkRoute(packageName);
        } catch (RemoteException e) {
            Log.e("HiMPEngineManagerMP", "getMultipathOpened RemoteException");
            return -3;
        }
    }

    /**
     * The app-list JSON is checked only after the service lookup succeeds, so a missing service
     * returns -1 even when the JSON is malformed.
     */
    public int setMultipathApp(String packageName, String appListParamJson, MultiPathCallback callback, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "setMultipathApp: Format error");
            return -2;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager == null) {
            Log.e("HiMPEngineManagerMP", "iHiMPEngineManager: is null");
            return -1;
        }
        String result = checkParam(appListParamJson, CHECK_APPLIST_PARAM);
        if (!"paramCheckFinish".equals(result)) {
            Log.e("HiMPEngineManagerMP", "setMultipathApp: " + result + ", sdk return -2");
            return -2;
        }
        // Logs every argument, including the full app-list JSON, at info level before the Binder
        // call.
        Log.i("HiMPEngineManagerMP", "setMultipathApp sync app list. packageName: " + packageName + ", appListParamJson: " + appListParamJson + ", callback: " + callback + ", sdkName: " + sdkName + ", sdkVersion: " + sdkVersion);
        try {
            return iHiMPEngineManager.bindCallbackWithId(packageName, appListParamJson, callback, sdkName, sdkVersion);
        } catch (RemoteException e) {
            Log.e("HiMPEngineManagerMP", "setMultipathApp RemoteException");
            return -3;
        }
    }

    /**
     * Takes no JSON; only the name checks and the service lookup stand between the caller and
     * bindCallback.
     */
    public int setMultipathGuide(String packageName, MultiPathCallback callback, String sdkName, String sdkVersion) {
        if (!isValidPackageName(packageName) || !checkAccessParams(sdkName, sdkVersion)) {
            Log.e("HiMPEngineManagerMP", "setMultipathGuide: Format error");
            return -2;
        }
        HiMPEngineManager iHiMPEngineManager = getEngine();
        if (iHiMPEngineManager == null) {
            Log.e("HiMPEngineManagerMP", "iHiMPEngineManager is null");
            return -1;
        }
        Log.i("HiMPEngineManagerMP", "setMultipathGuide popup guide box. packageName: " + packageName + ", callback: " + callback + ", sdkName: " + sdkName + ", sdkVersion: " + sdkVersion);
        try {
            return iHiMPEngineManager.bindCallback(packageName, callback, sdkName, sdkVersion);
        } catch (RemoteException e) {
            Log.e("HiMPEngineManagerMP", "setMultipathGuide RemoteException");
            return -3;
        }
    }

    // The system counts as compatible when the service handles transaction 14
    private boolean isSystemCompatible() {
        // Looks up the service again instead of reusing a handle; a missing service and any
        // RemoteException both count as incompatible.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = ServiceManagerEx.getService("HiMPEngineService");
            if (binder == null) {
                Log.e("HiMPEngineManagerMP", "get service failed.");
                return false;
            }
            data.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
            // Only the return value of transact is used; the reply parcel stays unread.
            if (binder.transact(14, data, reply, 0)) {
                return true;
            }
            Log.e("HiMPEngineManagerMP", "enableMultipathPolicy: system incompatible.");
            return false;
        } catch (RemoteException e) {
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Null fails at once because String.matches cannot be called on null.
     */
    private boolean isValidPackageName(String packageName) {
        if (packageName == null) {
            return false;
        }
        return packageName.matches(CLASS_NAME_REG);
    }

    /**
     * Both values must pass the same pattern; a failure logs one shared message that does not say
     * which value was rejected.
     */
    private boolean checkAccessParams(String sdkName, String sdkVersion) {
        if (isValidSdkName(sdkName) && isValidSdkName(sdkVersion)) {
            return true;
        }
        Log.e("HiMPEngineManagerMP", "Bad method to access API!");
        return false;
    }

    private boolean isValidSdkName(String name) {
        if (name == null) {
            return false;
        }
        return name.matches(SDK_VERSION_REG);
    }

    /**
     * An unknown type value matches no case and returns "paramCheckFinish", the same string the
     * callers compare against to detect success.
     */
    private String checkParam(String param, int type) {
        String result;
        switch (type) {
            case CHECK_MULTIPATH_PARAM:
                result = checkMultipathParam(param);
                if (result != null) {
                    return result;
                }
                break;
            // Unlike the other two cases, this one parses the JSON itself and hands
            // checkFlowScaleParam a JSONObject; null input or unparseable text gives the
            // format-error string set just above.
            case CHECK_FLOWSCALE_PARAM:
                result = "Format error: \"flowScaleParamJson\"";
                if (param == null) {
                    return result;
                }
                try {
                    JSONObject flowScaleParam = new JSONObject(param);
                    result = checkFlowScaleParam(flowScaleParam);
                    if (result != null) {
                        return result;
                    }
                } catch (JSONException e) {
                    return result;
                }
                break;
            case CHECK_APPLIST_PARAM:
                result = checkAppListParam(param);
                if (result != null) {
                    return result;
                }
                break;
        }
        return "paramCheckFinish";
    }

    /**
     * Returns null when the payload passes. Each step first sets result to the error for the next
     * field, so whichever check fails or throws returns the message for that field. For example,
     * {"multipath_flow_scale":1} returns "No value for \"multipath_flow_type\"".
     */
    private String checkFlowScaleParam(JSONObject flowScaleParamJson) {
        String result = "No value for \"multipath_flow_scale\"";
        if (flowScaleParamJson.has("multipath_flow_scale")) {
            result = "Format error: \"multipath_flow_scale\"";
            int flowScale;
            try {
                flowScale = flowScaleParamJson.getInt("multipath_flow_scale");
                // Any scale other than 1 or 2, for example 5, falls past this block and is
                // reported as "Illegal \"multipath_flow_scale\": 5".
                if (flowScale == 1 || flowScale == 2) {
                    result = "No value for \"multipath_flow_type\"";
                    if (flowScaleParamJson.has("multipath_flow_type")) {
                        result = "Format error: \"multipath_flow_type\"";
                        int flowType;
                        try {
                            flowType = flowScaleParamJson.getInt("multipath_flow_type");
                            if (flowType == 1 || flowType == 2 || flowType == 3) {
                                // IP and port fields are required only when the scale is 2; with
                                // scale 1 they are never looked at.
                                if (flowScale == 2) {
                                    result = checkIpParam(flowScaleParamJson, flowType);
                                    if (result != null) {
                                        return result;
                                    }
                                }
                                // The carrier, deploy type and group keys are optional, but if
                                // present each must be a non-negative int; when all pass, result
                                // is null here.
                                result = checkNonNegativeInt(flowScaleParamJson, "multipath_ip_carrier");
                                if (result != null) {
                                    return result;
                                }
                                result = checkNonNegativeInt(flowScaleParamJson, "multipath_ip_deploytype");
                                if (result != null) {
                                    return result;
                                }
                                result = checkNonNegativeInt(flowScaleParamJson, "multipath_ip_group");
                                if (result != null) {
                                    return result;
                                }
                            } else {
                                result = "Illegal \"multipath_flow_type\": " + flowType;
                                return result;
                            }
                        } catch (JSONException e) {
                            return result;
                        }
                    }
                    // This point is reached either with null after a successful check or with the
                    // "No value" message when multipath_flow_type is absent.
                    return result;
                }
                result = "Illegal \"multipath_flow_scale\": " + flowScale;
                return result;
            } catch (JSONException e2) {
                return result;
            }
        }
        return result;
    }

    /**
     * Returns null only when flowType is not 3, the address matches ADDRESS_REG and the port
     * string matches PORT_LIST_REG. Any other case returns the message for the first field that
     * failed.
     */
    private String checkIpParam(JSONObject flowScaleParamJson, int flowType) {
        // Scale 2 combined with flow type 3 is rejected before any field is read.
        if (3 == flowType) {
            return "Illegal for \"multipath_flow_scale\": MP_ENABLETYPE_IPPORT and \"multipath_flow_type\": MP_PROTOCOLTYPE_TCPUDP";
        }
        String ipAdrr;
        String result = "No value for \"multipath_ip_address\"";
        if (flowScaleParamJson.has("multipath_ip_address")) {
            result = "Format error: \"multipath_ip_address\"";
            try {
                ipAdrr = flowScaleParamJson.getString("multipath_ip_address");
                if (ipAdrr.matches(ADDRESS_REG)) {
                    result = "No value for \"multipath_ip_port\"";
                    if (flowScaleParamJson.has("multipath_ip_port")) {
                        result = "Format error: \"multipath_ip_port\"";
                        try {
                            ipAdrr = flowScaleParamJson.getString("multipath_ip_port");
                            // The port string reuses the ipAdrr variable; for example "80,443"
                            // passes and sets result to null.
                            if (!ipAdrr.matches(PORT_LIST_REG)) {
                                result = "Illegal \"multipath_ip_port\"";
                            } else {
                                result = null;
                            }
                        } catch (JSONException e) {
                            return result;
                        }
                    }
                } else {
                    result = "Illegal \"multipath_ip_address\"";
                    return result;
                }
            } catch (JSONException e2) {
                return result;
            }
        }
        return result;
    }

    /**
     * Returns null when the payload passes, or an error string when null, unparseable or invalid
     * input is found. multipath_policy_type is required and must be 1, 2 or 3.
     */
    private String checkMultipathParam(String multipathParam) {
        String result = "Format error: \"multipathparam\"";
        if (multipathParam == null) {
            return result;
        }
        try {
            JSONObject multipathParamJson = new JSONObject(multipathParam);
            result = "No value for \"multipath_policy_type\"";
            if (multipathParamJson.has("multipath_policy_type")) {
                result = "Format error: \"multipath_policy_type\"";
                int policyType;
                try {
                    policyType = multipathParamJson.getInt("multipath_policy_type");
                    if (policyType == 1 || policyType == 2 || policyType == 3) {
                        // The scenario flag is optional; when present it must be 0, 1 or 2, so 3
                        // returns "Illegal \"multipath_scenario_flag\": 3".
                        if (multipathParamJson.has("multipath_scenario_flag")) {
                            result = "Format error: \"multipath_scenario_flag\"";
                            int scenarioFlag;
                            try {
                                scenarioFlag = multipathParamJson.getInt("multipath_scenario_flag");
                                if (scenarioFlag != 0 && scenarioFlag != 1 && scenarioFlag != 2) {
                                    result = "Illegal \"multipath_scenario_flag\": " + scenarioFlag;
                                    return result;
                                }
                            } catch (JSONException e) {
                                return result;
                            }
                        }
                        // RTT and bandwidth are optional non-negative ints; if both pass, result
                        // ends as null and the return below reports success.
                        result = checkNonNegativeInt(multipathParamJson, "multipath_param_rtt");
                        if (result != null) {
                            return result;
                        }
                        result = checkNonNegativeInt(multipathParamJson, "multipath_param_bandwidth");
                        if (result != null) {
                            return result;
                        }
                    } else {
                        result = "Illegal \"multipath_policy_type\": " + policyType;
                        return result;
                    }
                } catch (JSONException e2) {
                    return result;
                }
            }
            return result;
        } catch (JSONException e3) {
            return result;
        }
    }

    /**
     * Checks one entry of multipath_app_list, returning "paramCheckFinish" on success. The entry
     * needs a package name that matches CLASS_NAME_REG, a switch value from 0 to 3, and a switch
     * time.
     */
    private String checkAppListItem(JSONObject multipathAppListJson) {
        if (multipathAppListJson == null) {
            return "Format error: \"multipath_app_list\"";
        }
        String result = "No value for \"multipath_app_pkgname\"";
        if (multipathAppListJson.has("multipath_app_pkgname")) {
            try {
                String pkgName = multipathAppListJson.getString("multipath_app_pkgname");
                if (isValidPackageName(pkgName)) {
                    result = "No value for \"multipath_app_switch\"";
                    if (multipathAppListJson.has("multipath_app_switch")) {
                        try {
                            int appSwitch = multipathAppListJson.getInt("multipath_app_switch");
                            // A switch value outside 0 to 3, for example 4, returns "Illegal
                            // \"multipath_app_switch\"" without the value.
                            if (appSwitch == 0 || appSwitch == 1 || appSwitch == 2 || appSwitch == 3) {
                                result = "No value for \"multipath_switch_time\"";
                                if (multipathAppListJson.has("multipath_switch_time")) {
                                    try {
                                        String switchTime = multipathAppListJson.getString("multipath_switch_time");
                                        result = "paramCheckFinish";
                                        // Strict parsing means out-of-range fields such as month
                                        // 13 or hour 25 fail instead of rolling over into the next
                                        // unit.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        format.setLenient(false);
                                        ParsePosition position = new ParsePosition(0);
                                        // parse leaves the position before any trailing text, so a
                                        // valid timestamp followed by extra characters fails
                                        // because the index stops short of the string length.
                                        if (format.parse(switchTime, position) == null || position.getIndex() != switchTime.length()) {
                                            result = "Format error: \"multipath_switch_time\"";
                                        }
                                    } catch (JSONException e2) {
                                        return "Format error: \"multipath_switch_time\"";
                                    }
                                }
                                return result;
                            }
                            result = "Illegal \"multipath_app_switch\"";
                            return result;
                        } catch (JSONException e3) {
                            return "Format error: \"multipath_app_switch\"";
                        }
                    }
                    return result;
                }
                result = "Illegal \"multipath_app_pkgname\"";
                return result;
            } catch (JSONException e4) {
                return "Format error: \"multipath_app_pkgname\"";
            }
        }
        return result;
    }

    /**
     * Returns "paramCheckFinish" on success, or the first error string found. multipath_user_id
     * must be present and readable as a string, while multipath_app_list is optional.
     */
    private String checkAppListParam(String appListParamJson) {
        String result = "Format error: \"appListParamJson\"";
        if (appListParamJson == null) {
            return result;
        }
        try {
            JSONObject appListParamJsonObject = new JSONObject(appListParamJson);
            result = "No value for \"multipath_user_id\"";
            if (appListParamJsonObject.has("multipath_user_id")) {
                result = "Format error: \"multipath_user_id\"";
                try {
                    appListParamJsonObject.getString("multipath_user_id");
                    // A missing app list is allowed and goes straight to success.
                    if (appListParamJsonObject.has("multipath_app_list")) {
                        try {
                            JSONArray appListParamJsonArray = appListParamJsonObject.getJSONArray("multipath_app_list");
                            int i = 0;
                            // Stops at the first entry that fails and returns its message; an
                            // empty array passes. An element that is not an object makes
                            // getJSONObject throw, which is reported as a format error for the
                            // list.
                            while (i < appListParamJsonArray.length()) {
                                result = checkAppListItem(appListParamJsonArray.getJSONObject(i));
                                if ("paramCheckFinish".equals(result)) {
                                    i++;
                                } else {
                                    return result;
                                }
                            }
                        } catch (JSONException e) {
                            return "Format error: \"multipath_app_list\"";
                        }
                    }
                    // Only reached after every app entry has passed, or when no list was given.
                    result = "paramCheckFinish";
                    return result;
                } catch (JSONException e2) {
                    return result;
                }
            }
            return result;
        } catch (JSONException e3) {
            return result;
        }
    }

    /**
     * Returns null when the key is absent or holds an int of 0 or more. A negative value returns a
     * message with that value, for example "Illegal multipath_param_rtt: -1", and a value that
     * cannot be read as an int returns a format error naming the key.
     */
    private String checkNonNegativeInt(JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            try {
                int value = jsonObject.getInt(name);
                if (value < 0) {
                    return "Illegal " + name + ": " + value;
                }
            } catch (JSONException e) {
                return "Format error: " + name;
            }
        }
        return null;
    }
}
