/*
 * Holds app-wide mutable state as public static fields that any class reads and writes directly:
 * session values such as phone, token and level, update-dialog text, the current photo and check
 * context, and Notes and database settings. Nothing guards concurrent access, and the values live
 * only as long as the process.
 */
package com.example.achc.achcscksapp.utils;

//static field
public class F {

    public static  String phone;
    public static String updateAppTitle ="";
    public static String updateAppapkUrl ="";
    public static String updateAppContent ="";
    public static Integer serverVersion = 0;
    public static Integer loginClientVersion = 0;
    public static Integer clientVersion = 0;
    public static String usernname = "";
    public static Integer level = 2;
    public static String ou1 = "";
    public static String ou2 = "";
    public static String token = "";
    public static Integer position=-1;
    public static String showfilepath="";
    public static String phototype="1";
    /**
     * Typed as Object, so the default -1 is a boxed Integer, and readers must cast to whatever
     * type was last stored.
     */
    public static Object mapkey=-1;
    public static Object holder=null;
    public static String notesserver = "notes-server.example";
    public static String notesdatabase = "APDB13/gongan/SafetyCheck.nsf";
    public static String db_database ="";
    public static String db_vw ="";
    public static String db_server ="";
    public static String frmno ="";
    public static String key = "";
    public static String type ="0";
    public static String qzdept = "";
    public static Object photonumbertag;
    public static String checktype ="0";
    public static String checklocalfilepath="";
    public static String loadurl="";
    public static Integer showalbum=8;


}
