/*
 * Shared string constants for the installer: server status values, a default server login, the
 * supported application server label, and the names of the version and config-substitution files.
 */
package com.peldelia.installer.platform;

public class PlatformConstants {

	public static final String PAS_SERVER_STATUS_UNKOWN = "unknow";
	public static final String PAS_SERVER_STATUS_START = "start";
	public static final String PAS_SERVER_STATUS_STOP = "stop";

	public static final String PAS_USER_NAME = "system";
	public static final String PAS_USER_PASSWORD = "manager";

	//for default install in appserver
	public static final String SUPPORTED_APP_SERVER_PAS = "PAS";

	public static final String PAS_VERSION_FILE_NAME = "PASVersion.properties";
	public static final String PAS_CONFIG_FILE_PATH = "/var/config/config-substitutions.properties";

}
