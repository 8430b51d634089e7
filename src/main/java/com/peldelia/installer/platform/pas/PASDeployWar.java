/*
 * Installer action that deploys a WAR: it reads the server home, WAR path and optional deployment
 * plan from the parameters and passes them to PASCMDTool.deployWAR. Deployment counts as failed
 * when the WAR's name is missing from the offline module listing, and that is turned into an
 * InstallException.
 */
package com.peldelia.installer.platform.pas;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.jee.JEEServerOperationException;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * War部署
 */
public class PASDeployWar implements IAction {
    
    /**
     * Parameter key for the WAR path; the home and plan keys are written inline.
     */
    private static final String DEPLOY_WAR_PATH = "DEPLOY_WAR_PATH";

    transient Logger logger = Logger.getLogger(getClass());
    
    /* (non-Javadoc)
     * @see com.peldelia.install.action.IAction#execute(com.peldelia.install.IContext, java.util.Map)
     */
    public void execute(IContext context, Map parameters)
        throws InstallException {
        
        // PAS主目录
        String PASPath = parameters.get("AS_PAS_HOME").toString();
        // war包路径 
        String warPath = parameters.get(DEPLOY_WAR_PATH).toString();
        // 部署计划
        Object deployPlan = parameters.get("DEPLOY_PLAN_PATH");
        // The plan is optional; null tells deployWAR to pass no plan argument.
        String deployPlanPath = deployPlan == null ? null : deployPlan.toString();
        if (!PASCMDTool.deployWAR(PASPath, warPath, deployPlanPath)) {
            // Wraps a JEEServerOperationException as the cause so the installer reports the
            // failure as a server operation error.
            throw new InstallException("部署应用失败!", new JEEServerOperationException("Failed to deploy application"));
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.peldelia.install.action.IAction#rollback(com.peldelia.install.IContext, java.util.Map)
     */
    public void rollback(IContext context, Map parameters)
        throws InstallException {
    }

}
