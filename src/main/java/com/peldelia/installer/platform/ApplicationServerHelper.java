package com.peldelia.installer.platform;

import com.peldelia.installer.platform.pas.PASEnv;

import java.util.Map;

/**
 * 应用服务器相关的辅助方法
 */
public class ApplicationServerHelper {

	/**
	 * 取应用服务器的web端口
	 * @param asType 应用服务器类型
	 * @param contextValues 安装上下文
	 * @return web端口
	 * @throws Exception 不支持的应用服务器类型
	 */
	public static String getWebPort(String asType, Map contextValues) throws Exception {
		// Only PAS is supported, compared ignoring case; any other type, null included, throws.
		if (PlatformConstants.SUPPORTED_APP_SERVER_PAS.equalsIgnoreCase(asType)) {
			return new PASEnv((String) contextValues.get("AS_PAS_HOME")).getPASPort();
		}
		throw new Exception("Unsupported application server type: " + asType);
	}
}
