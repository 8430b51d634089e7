/*
 * Declares the context key names under which deployment choices are stored, each constant's value
 * equal to its own name.
 */
package com.peldelia.installer.platform;

/**
 * 请参考运行在中间件服务器内部的安装程序的contextKey
 */
public class PlatformContextKeys {
    
    /**
     * 工作台系统管理员admin密码
     */
    public static final String WORKSPACE_SYSADMIN_PWD = "WORKSPACE_SYSADMIN_PWD";

    /**
     * CreateShortcut and CheckRunScriptTriger read these same names as string literals, so
     * changing a value here breaks that match; the deploy flags are compared case-insensitively
     * against "true".
     */
    public static final String IS_DEPLOY_EJB = "IS_DEPLOY_EJB";
    public static final String IS_DEPLOY_BPS = "IS_DEPLOY_BPS";
    public static final String IS_DEPLOY_CAP = "IS_DEPLOY_CAP";
    public static final String IS_DEPLOY_MOBILE = "IS_DEPLOY_MOBILE";
    public static final String IS_DEPLOY_SSO = "IS_DEPLOY_SSO";
    public static final String IS_DEPLOY_WORKSPACE = "IS_DEPLOY_WORKSPACE";
    public static final String IS_DEPLOY_BPSCLIENT = "IS_DEPLOY_BPSCLIENT";
    public static final String IS_DEPLOY_COFRAME = "IS_DEPLOY_COFRAME";
    public static final String APP_SERVER_NAME_LOWERCASE = "APP_SERVER_NAME_LOWERCASE";
    public static final String DEPLOY_PLAN_PATH = "DEPLOY_PLAN_PATH";

}
