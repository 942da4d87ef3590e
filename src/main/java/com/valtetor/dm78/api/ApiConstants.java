package com.valtetor.dm78.api;

public class ApiConstants {
    public static int TYPE_ONE = 1;
    public static int TYPE_ZERO = 0;

    /**
     * head.errCode values for a topic that does not exist or was deleted. They stay strings so
     * their leading zeros survive; as an int, "00300001" would become 300001.
     */
    public static String ERRCODE_TOPIC_GONE = "00300001";
    public static String ERRCODE_TOPIC_GONE_ALT = "00300002";
    public static int CODE_BASE = 10000;
    public static int CODE_PICK_FRIEND = 10001;
    public static int CODE_ZERO = 0;
    public static int ERRCODE_NOT_LOGGED_IN = 50000000;

    public static String ACTION_LOGIN = "login";
    public static String ACTION_LOGOUT = "logout";

    public static int CODE_OFFSET = 10002;

    public static String ACTION_DATELINE = "dateline";
    public static String ACTION_AT = "at";
    public static String ACTION_POST = "post";
    public static String ACTION_REPLY = "reply";
    public static String ACTION_NEW = "new";
    public static String ACTION_FAVORITE = "favorite";
    public static String ACTION_DEL_FAVORITE = "delfavorite";

    /**
     * Status codes are strings, so compare them with equals against string values, not numbers.
     */
    public static String STATUS_OK = "200";
    public static String STATUS_TIMEOUT = "524";
    public static String STATUS_NOT_REGISTERED = "526";
    public static String STATUS_PHONE_IN_USE = "525";
    public static String STATUS_PROXY = "523";

}
