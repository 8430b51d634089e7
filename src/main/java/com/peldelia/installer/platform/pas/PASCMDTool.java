/*
 * Drives an application server installed under a home directory by running its bin scripts to
 * start it, stop it, deploy a WAR and list modules. All state is static and shared: serverStatus
 * caches whether the server is up, isChmod records the one-time Unix permission step, and
 * startProcess holds the launched server. The status is probed only while it is UNKNOWN, using an
 * online module listing; after that, start and stop trust the cached value and update it
 * themselves. Every command goes through getScriptPath, then executeCmd, except start, which uses
 * executeStartCmd.
 */
package com.peldelia.installer.platform.pas;

import com.peldelia.install.io.FileUtils;
import com.peldelia.install.io.operation.exception.OperationException;
import com.peldelia.install.io.util.OS;
import com.peldelia.install.jee.server.internal.util.ProcessReader;
import com.peldelia.installer.platform.PlatformConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PASCMDTool {

	private static Logger logger = Logger.getLogger(PASCMDTool.class);
	
	/**
	 * Fixed login given to the deploy script by deployWAR, getDeployMsg and getDeployMsgOffline;
	 * stopServer takes its credentials from its caller instead.
	 */
	private static String PAS_USER_NAME = "system";
	
	private static String PAS_USER_PASSWORD = "manager";

	// 记录服务器状态
	private static String serverStatus = PlatformConstants.PAS_SERVER_STATUS_UNKOWN;
	
	// 服务器启动进程
	static Process startProcess = null;
	/**
	 * Becomes true only after chmod succeeds, so a failed attempt is retried on the next call.
	 */
	static Boolean isChmod = false;
	
	/**
	 * On Unix-family systems, runs FileUtils.chmod on the home directory at most until it first
	 * succeeds; errors are printed and swallowed, so the script call that follows still runs.
	 */
	private static void permission(String PASHome) {
		if(OS.isFamily("unix") && !isChmod){
			File file = new File(PASHome);
			try {
				FileUtils.chmod(file, 1, "+");
				isChmod = true;
			} catch (OperationException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 启动服务器
	 * 
	 * @param PASHome
	 */
	public static void startServer(String PASHome)
	{
		permission(PASHome);
		// 判断服务是否启动
		checkServerStatus(PASHome);
		// 服务器如果是STOP状态时就执行启动
		if(getServerStatus().equals(PlatformConstants.PAS_SERVER_STATUS_STOP))
		{
			// START is recorded once executeStartCmd returns without throwing, which happens when
			// the start-up banner appears or when the output stream ends.
			String[] cmdLine = new String[] { getScriptPath(PASHome,"gsh"), "geronimo/start-server", "-b" };
			
			executeStartCmd(cmdLine);
			setServerStatus(PlatformConstants.PAS_SERVER_STATUS_START);
		}
	}
	/**
	 * 启动服务器-脚本参数
	 * 
	 * @param PASHome
	 * @param EXTERNAL_CONFIG_DIR
	 */
	public static void startServer(String PASHome, String EXTERNAL_CONFIG_DIR)
	{
		// A null or empty directory falls back to the plain start; otherwise permission is still
		// applied, through checkServerStatus.
		if(EXTERNAL_CONFIG_DIR==null || EXTERNAL_CONFIG_DIR.isEmpty()){
			startServer(PASHome);
		}else{
			// 判断服务是否启动
			checkServerStatus(PASHome);
			// 服务器如果是STOP状态时就执行启动
			if(getServerStatus().equals(PlatformConstants.PAS_SERVER_STATUS_STOP))
			{
				// On Windows the whole -D option is wrapped in quotes so a directory containing
				// spaces reaches the batch script as one token, e.g. C:\my cfg becomes
				// "-DEXTERNAL_CONFIG_DIR=C:\my cfg" with the quotes.
				String[] cmdLine = new String[] { getScriptPath(PASHome,"gsh"), "geronimo/start-server", "-b","-J", OS.isMicroWindows() ? "\"-DEXTERNAL_CONFIG_DIR="+EXTERNAL_CONFIG_DIR+"\"" : "-DEXTERNAL_CONFIG_DIR="+EXTERNAL_CONFIG_DIR};
				executeStartCmd(cmdLine);
				setServerStatus(PlatformConstants.PAS_SERVER_STATUS_START);
				
			}
		}
	}
	
	/**
	 * 判断服务是否启动
	 * 
	 * @param PASHome
	 * 
	 */
	private static void checkServerStatus(String PASHome)
	{
		permission(PASHome);
		// 判断是否设置服务器状态值。
        if (getServerStatus().equals(PlatformConstants.PAS_SERVER_STATUS_UNKOWN))
		{
            // Any output without the connection-failure text, including an error message returned
            // by executeCmd, is taken to mean the server is running.
            if (getDeployMsg(PASHome).indexOf("Unable to connect to server at deployer:geronimo") == -1)
                setServerStatus(PlatformConstants.PAS_SERVER_STATUS_START);
            else
                setServerStatus(PlatformConstants.PAS_SERVER_STATUS_STOP);
        }
	}
	
	/**
	 * 关闭服务器
	 * 
	 * @param PASHome
	 * @param userName
	 * @param passWord
	 */
	public static void stopServer(String PASHome,String userName,String passWord)
	{
		// 判断是否设置服务器状态值。
        if (getServerStatus().equals(PlatformConstants.PAS_SERVER_STATUS_UNKOWN))
		{
            // Same probe as checkServerStatus, but without the permission step first.
            if (getDeployMsg(PASHome).indexOf("Unable to connect to server at deployer:geronimo") == -1)
                setServerStatus(PlatformConstants.PAS_SERVER_STATUS_START);
            else
                setServerStatus(PlatformConstants.PAS_SERVER_STATUS_STOP);
        }
		// 服务器如果是START状态时就执行关闭
		if(getServerStatus().equals(PlatformConstants.PAS_SERVER_STATUS_START))
		{
			// Uses the caller's user name and password, not the fixed login.
			String[] cmdLine = new String[]{ getScriptPath(PASHome,"shutdown"), "--user", userName, "--password", passWord };
			System.out.println(executeCmd(cmdLine));
			setServerStatus(PlatformConstants.PAS_SERVER_STATUS_STOP);
		}
	}

	
	/**
	 * 部署并检查
	 * 成功返回true;
	 * 失败返回false
	 * 
	 * @param PASHome
	 * @param warPath
	 * @param deployPlanPath
	 * @return
	 */
	public static boolean deployWAR(String PASHome, String warPath, String deployPlanPath)
	{
		permission(PASHome);
		List<String> cmdLine = new ArrayList<String>();
		cmdLine.add(getScriptPath(PASHome,"deploy"));
		cmdLine.add("-u");
		cmdLine.add(PAS_USER_NAME);
		cmdLine.add("-p");
		cmdLine.add(PAS_USER_PASSWORD);
		// Deploys in offline mode, so the server does not need to be running.
		cmdLine.add("--offline");
		cmdLine.add("deploy");
		// Uses os.name directly: any name containing "window" gets quoted paths, matching the
		// quoting done in getScriptPath.
		String os = System.getProperty("os.name").toLowerCase();
		if(os.indexOf("window")<0){// 非window系统,不增加引号
			cmdLine.add(warPath);
			if(deployPlanPath != null)
				cmdLine.add(deployPlanPath);
		}else{
			cmdLine.add("\"" + warPath + "\"");
			if(deployPlanPath != null)
				cmdLine.add("\"" + deployPlanPath + "\"");
		}

		// The deploy output is only logged; success is decided by the module listing below.
		logger.info(executeCmd(cmdLine.toArray(new String[0])));
		
		// The module name is the file name without its last extension, e.g. /opt/apps/shop-1.0.war
		// gives shop-1.0.
		String appName = new File(warPath).getName();
		int index = appName.lastIndexOf(".");
		if(index != -1)
			appName = appName.substring(0,index);
		
		return isDeployed(PASHome, appName);
	}
	
	public static boolean isDeployed(String PASHome,String appName){
		permission(PASHome);
		String result = getDeployMsgOffline(PASHome);
		
		// Matches the name between slashes, so "shop" does not match an entry containing /myshop/.
		if(result.indexOf("/"+appName + "/")!=-1){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * 查询是否部署-离线
	 * @param PASHome
	 * @return
	 */
	private static String getDeployMsgOffline(String PASHome){
		permission(PASHome);
		// Offline listing, used after an offline deploy; getDeployMsg below lists against the
		// running server instead.
		String[] cmdLine = new String[] { getScriptPath(PASHome,"deploy"), "-u", PAS_USER_NAME, "-p", PAS_USER_PASSWORD, "--offline", "list-modules", "--all" };
		
		return executeCmd(cmdLine);
	}
	
	/**
	 * 查询是否部署
	 * 
	 * @return
	 */
	private static String getDeployMsg(String PASHome)
	{
		permission(PASHome);
		String[] cmdLine = new String[]{ getScriptPath(PASHome,"deploy"), "-u", PAS_USER_NAME, "-p", PAS_USER_PASSWORD, "list-modules", "--all" };
		
		return executeCmd(cmdLine);
	}
	/**
	 * 获得执行脚本名称
	 * @param PASHome
	 * @param cmdname
	 * @return
	 */
	private static String getScriptPath(String PASHome, String cmdname){
		String scriptPath = "";
		// Windows gets a quoted .bat path, e.g. "C:\pas\bin\deploy.bat"; elsewhere
		// /opt/pas/bin/deploy.sh is unquoted.
		if(OS.isMicroWindows()){
			scriptPath = "\""+PASHome+File.separator+"bin"+File.separator+cmdname+".bat\"";
		}else{
			scriptPath = PASHome+File.separator+"bin"+File.separator+cmdname+".sh";
		}
		return scriptPath;
	}

	/**
	 * Reads output through ProcessReader.readAll with 20*1000 = 20000 as the time value, then
	 * waits for exit. On any failure it returns the exception's message (or its cause's), so
	 * callers scanning the text see that message instead of script output.
	 */
	private static String executeCmd(String[] cmdLine)
	{
		String result = null;
		
		try {
	        Process proc = Runtime.getRuntime().exec(cmdLine);
	        result = ProcessReader.readAll(proc, (long)20*1000);
	        proc.waitFor();
	    } catch (IOException e) {
	        e.printStackTrace();
	        result=(e.getCause() != null ? e.getCause() : e).getMessage();
	    } catch (InterruptedException e) {
	        e.printStackTrace();
	        result=(e.getCause() != null ? e.getCause() : e).getMessage();
	    }catch (Throwable e) {
	        e.printStackTrace();
	        result=(e.getCause() != null ? e.getCause() : e).getMessage();
	    }

	    return result;
	}
	
	/**
	 * Keeps the process in startProcess and reads its output only until the start-up banner is
	 * seen, then closes the streams without waiting for exit, leaving the server running. Any
	 * failure is rethrown as IllegalStateException, so callers never record START.
	 */
	private static void executeStartCmd(String[] cmdLine)
	{
		try {
	        startProcess = Runtime.getRuntime().exec(cmdLine);
	        InputStream ins = startProcess.getInputStream();
	        InputStreamReader isr=new InputStreamReader(ins);
	        BufferedReader br = new BufferedReader(isr);
	        String line = null;
	        String msg = "";
	        // 读取启动输出，直到服务器启动完成
	        while ((line = br.readLine()) != null){
	        	// Each line is echoed to stdout and appended, and the banner is searched for in
	        	// the whole accumulated text.
	        	msg +=line+"\n";
	            System.out.println(line);
	            if(msg.indexOf("Geronimo Server started in") !=-1)
	            	break;
	        }
	        ins.close();
	        isr.close();
	        br.close();
	    } catch (IOException e) {
	        throw new IllegalStateException("Failed to start server", e);
	    }catch (Throwable e) {
	        throw new IllegalStateException("Failed to start server", e);
	    }
	}

	/**
	 * Setting UNKNOWN makes the next start or stop probe the server again.
	 */
	public static void setServerStatus(String serverStatus) {
		PASCMDTool.serverStatus = serverStatus;
	}

	public static String getServerStatus() {
		return serverStatus;
	}
}
