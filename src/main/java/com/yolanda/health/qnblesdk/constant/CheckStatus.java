/*
 * Lists every status the SDK can report, each pairing an English message with a numeric code.
 * Codes are grouped by range: 0 for success, 1001 to 1006 for setup and config, 1101 to 1113 for
 * bluetooth and connection, 1201 to 1213 for API use and arguments, and 1301 to 1302 for the
 * coder. Callers read getMsg and getCode; no lookup from a code back to its constant is provided.
 */
package com.yolanda.health.qnblesdk.constant;

public enum  CheckStatus {

    OK("success", 0),
    ERROR_INVALIDATE_APP_ID("app id is invalidate", 1001),
    ERROR_NOT_INIT_SDK("please call the method \"initSdk\" first", 1002),
    ERROR_FIRST_DATA_FILE_URI("the first data file uri is error, please provide the correct one", 1003),
    ERROR_PACKAGE_NAME("the Android Package Name is Error ,Please Check it Or Contact the SDK Provider", 1004),
    ERROR_BUNDLE_ID("the IOS APP Bundle Id is Error ,Please Check it Or Contact the SDK Provider", 1005),
    ERROR_INIT_FILE("The config file content is wrong ,Please provide the correct one", 1006),
    ERROR_BLUETOOTH_CLOSED("the bluetooth is closed,please enable it first", 1101),
    ERROR_LOCATION_PERMISSION("your app need the android authorize the location permission", 1102),
    ERROR_BLE_ERROR("bluetooth internal error occurred", 1103),
    ERROR_CONNECT_WHEN_CONNECTING("bluetooth is doing connect, you should not call connect right now",1104),
    ERROR_CONNECT_WHEN_HAS_CONNECTED("bluetooth is connected another scale, please disconnect it first",1105),
    /**
     * Codes in the 1100 range skip 1106, 1107 and 1109 to 1111; each value is still unique.
     */
    ERROR_BLUETOOTH_UNSUPPORTED("the phone/pad is not support BLE, try another phone/pad",1108),
    ERROR_BLE_NONE_SCAN("No bluetooth device has been scanned",1112),
    ERROR_BLE_CONNECT_OVERTIME("Connect device timeout",1113),
    ERROR_ILLEGAL_ARGUMENT("illegal argument,please check the api document", 1201),
    ERROR_MISS_DISCOVERY_LISTENER("miss the discovery listener, please set the listener first", 1202),
    ERROR_MISS_DATA_LISTENER("miss the data listener, please set the listener first", 1203),
    ERROR_USER_ID_EMPTY("the user id argument is null or empty", 1204),
    ERROR_USER_GENDER("the gender argument is wrong, please pass the \"male\" or \"female\"",1205),
    ERROR_USER_HEIGHT("the height argument is wrong, please pass the value within 40 and 240 cm", 1206),
    ERROR_USER_BIRTHDAY("the birthday argument is wrong, please pass the date before today", 1207),
    ERROR_START_SERVICE_BACKGROUND("Not allowed to start service in background", 1208),
    ERROR_USER_ATHLETE_TYPE("the athleteType argument is wrong, only allow  0 or 1", 1209),
    ERROR_USER_SHAPE_GOAL_TYPE("the shape or goal argument is wrong", 1210),
    ERROR_DEVICE_TYPE("the device type is wrong", 1211),
    ERROR_WIFI_PARAMS("the WiFi params is wrong", 1212),
    ERROR_REGISTER_DEVICE("register device is fail", 1213),

    ERROR_CODER("coder is error", 1301),
    ERROR_CODER_INVALID("coder invalid", 1302),
    /**
     * This lone semicolon ends the constant list, so new constants go above it.
     */
    ;

    private String msg;
    private int code;

    /**
     * The second argument, named index, becomes the code and has no link to ordinal(); OK has
     * ordinal 0 and code 0, but ERROR_INVALIDATE_APP_ID has ordinal 1 and code 1001.
     */
    CheckStatus(String msg, int index) {
        this.msg = msg;
        this.code = index;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
