/*
 * Keeps the signed-in principal's id, name, username and profile path in static fields. The whole
 * app therefore shares one copy, and each setter call replaces that value for every reader.
 */
package com.sellanex.abclittlepreschool.dlogic;

public class PrincipalData {

    private static String principal_id;
    private static String principal_name;
    private static String principal_username;
    /**
     * Stored as text exactly as set; nothing here checks that it names an existing file or URL.
     */
    private static String profile_path;

    public static String getPrincipal_id() {
        return principal_id;
    }

    public static void setPrincipal_id(String principal_id) {
        PrincipalData.principal_id = principal_id;
    }

    public static String getPrincipal_name() {
        return principal_name;
    }

    public static void setPrincipal_name(String principal_name) {
        PrincipalData.principal_name = principal_name;
    }

    public static void setPrincipal_username(String principal_username) {
        PrincipalData.principal_username = principal_username;
    }

    public static String getProfile_path() {
        return profile_path;
    }

    public static void setProfile_path(String profile_path) {
        PrincipalData.profile_path = profile_path;
    }
}
