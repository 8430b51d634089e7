/*
 * Holds an application server home directory and reads settings from files under it. The HTTP port
 * comes from a properties file, with the port offset added. The version comes from a second
 * properties file.
 */
package com.peldelia.installer.platform.pas;

import com.peldelia.install.ext.util.PropertiesUtil;
import com.peldelia.install.jee.server.AbstractJEEServerEnv;
import com.peldelia.installer.platform.PlatformConstants;

import java.io.File;
import java.util.Properties;

public class PASEnv extends AbstractJEEServerEnv {
    
    private String PASHome;
   
    public PASEnv(String PASHome) {
        this.PASHome = PASHome;
        
    }
    
    public String getPASHome() {
        return PASHome;
    }
    
    public void setPASHome(String PASHome) {
        this.PASHome = PASHome;
    }
    
    /**
     * Missing or blank HTTPPort defaults to 8080 and missing or blank PortOffset to 0, e.g.
     * HTTPPort=8080 and PortOffset=10 return "8090". A non-numeric value throws
     * NumberFormatException.
     */
    public String getPASPort(){
        // The config path constant is appended directly to the home, with no separator added,
        // unlike the version file below.
        Properties pro = PropertiesUtil.readProperties(getPASHome()+PlatformConstants.PAS_CONFIG_FILE_PATH);
        String httpPort = pro.getProperty("HTTPPort");
        String offsetPort = pro.getProperty("PortOffset");
        int httpPortInt = 8080;
        if(httpPort != null && httpPort.trim().length()>0)
            httpPortInt = Integer.parseInt(httpPort);
        int offsetPortInt = 0;
            if(offsetPort != null && offsetPort.trim().length()>0)
                offsetPortInt = Integer.parseInt(offsetPort);
        return (httpPortInt+offsetPortInt)+"";
    }
    
    public String getPASVersion(){
        Properties pro = PropertiesUtil.readProperties(getPASHome()+File.separator+ PlatformConstants.PAS_VERSION_FILE_NAME);
        // Returns null when the file has no version property.
        return pro.getProperty("version");
    } 

}
