/*
 * For cluster installs, reads the WebLogic domain's config/config.xml, finds the cluster named by
 * AS_WL_TARGET_SERVER and copies its frontend-host into USER_IP. A non-cluster install, a missing
 * config file, a parse failure or a cluster without frontend-host each leaves USER_IP unchanged
 * without failing the install.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 从WebLogic域配置中读取目标集群前端主机地址的Action.
 */
public class GetTagetWLClusterInfo implements IAction {

	transient Logger logger = Logger.getLogger(getClass());

	/**
	 * @see com.peldelia.install.action.IAction#execute(
	 *com.peldelia.install.IContext, java.util.Map)
	 */
	public void execute(IContext context, Map paramters) throws InstallException {	
		// 不是集群安装，直接返回
		if (!"true".equalsIgnoreCase(context.getStringValue("IS_CLUSTER"))) {
			return;
		}
				
		// AS_WL_DOMAIN_HOME must be set, since endsWith is called on it.
		String domainHome = context.getStringValue("AS_WL_DOMAIN_HOME");
		String configFilePath = domainHome;
		// A home ending in a backslash, e.g. C:\dom\, gives C:\dom\config/config.xml; other homes
		// get /config/config.xml appended.
		if(domainHome.endsWith("(/") || domainHome.endsWith("\\")) {
			configFilePath = configFilePath + "config/config.xml";
		} else {
			configFilePath = configFilePath + "/config/config.xml";
		}
		File configFile = new File(configFilePath);
		// A missing path, or one that is a directory, is logged and the action returns without
		// error.
		if(!configFile.exists() || configFile.isDirectory()) {
			logger.error("There is no " + configFilePath + " exist!");
			return ;
		}
		
        logger.info("Get target cluster ip from " + configFilePath);
		String clusterName = context.getStringValue("AS_WL_TARGET_SERVER");
		String clusterIP = null;
        try {
            SAXReader reader = new SAXReader();
            Document configDoc = reader.read(configFile);
            Element domain = configDoc.getRootElement();
            // Only the direct cluster children of the domain root are searched; each one is
            // expected to have a name element.
            List<Element> clusters = domain.elements("cluster");
            for (Iterator clusterIterator = clusters.iterator(); clusterIterator.hasNext();) {
                Element cluster = (Element) clusterIterator.next();  
                String name = cluster.element("name").getTextTrim();
                // The first cluster whose trimmed name equals the target stops the loop, even if
                // it has no frontend-host.
                if (clusterName.equals(name)) {
                    if(null != cluster.element("frontend-host")) {
                        clusterIP = cluster.element("frontend-host").getTextTrim(); 
                    }
                    break;                    
                }
            }
        } catch (DocumentException e) {
            // Parse errors only print a trace; clusterIP stays null.
            e.printStackTrace();
        }		

		// USER_IP is overwritten only when a frontend host was found.
		if(null != clusterIP) {
            context.setValue("USER_IP", clusterIP);           
		}
	}

	/**
	 * @see com.peldelia.install.action.IAction#rollback(
	 *com.peldelia.install.IContext, java.util.Map)
	 */
	public void rollback(IContext context, Map paramters) throws InstallException {
	}

}
