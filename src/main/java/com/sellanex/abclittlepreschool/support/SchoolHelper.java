package com.sellanex.abclittlepreschool.support;

/**
 * The school's API base paths and details, filled by the role's main screen from the local
 * database and the preferences. They start empty, not null, because some screens read them
 * (e.g. school_name.toUpperCase()) before a main screen has filled them.
 */
public class SchoolHelper {

    public static String backend_path = "";
    public static String teacher_api_path = "";
    public static String parent_api_path = "";
    public static String principal_api_path = "";
    public static String ftp_prefix = "";

    public static String school_logo = "";
    public static String school_name = "";
    public static String principal_name = "";
    public static String email_id = "";
    public static String phone_no = "";
    public static String address = "";
    public static String website = "";
}
