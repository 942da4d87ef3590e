/*
 * Five distinct integer constants, 1000 through 1004, each named after a permission, so comparing
 * against them tells the cases apart.
 */
package com.valtetor.dm78.utils.constant;

public class PermissionCode {
    public static final int LOCATION = 1000;
    public static final int WRITE_EXTERNAL_STORAGE = 1001;
    public static final int CAMERA = 1002;
    public static final int INTERACT_ACROSS_USERS = 1003;
    public static final int TOTAL_NEED_PERMISSION = 1004;

}
