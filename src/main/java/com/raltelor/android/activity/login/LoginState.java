package com.raltelor.android.activity.login;

/**
 * Class that contains all the definitions of different possible Login States
 * 
 */
public class LoginState
{

    /** Default State. */
    public static final String NOTLOGGEDIN = "0";
    /** User was authenticated. */
    public static final String LOGGEDIN = "1";
    /** Login failed */
    public static final String LOGINFAILED = "3";
}
