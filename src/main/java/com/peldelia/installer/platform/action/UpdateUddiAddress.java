/*
 * Writes the application server's address into a UDDI address XML file, creating the entry if it
 * is absent. execute gathers the application name, description, IP and web port. It passes them to
 * addUddiAddress, which either builds a complete uddi__address element or overwrites five of its
 * children. For a workspace install it also sets uddiAdminPort from USER_PORT. saveXMLPath then
 * rewrites the whole file as pretty-printed UTF-8. Parse and I/O errors become InstallException,
 * and rollback does nothing.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.impl.context.InstallContext;
import com.peldelia.installer.platform.ApplicationServerHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class UpdateUddiAddress implements IAction{
	
	transient Logger logger = Logger.getLogger(getClass());

	public void execute(IContext context, Map parameters) throws InstallException {
		String uddiFilePath = parameters.get("UDDI_FILE_PATH").toString();
		String appName = context.getStringValue("DEFAULT_APP_NAME");
		String description = parameters.get("ADDRESS_DESCRIPTION").toString();
		String ip = context.getStringValue("USER_IP");
		boolean isWorkspace = false;
		// Only the string "true", in any letter case, turns on workspace mode. An absent parameter
		// leaves it off.
		if(parameters.get( "IS_WORKSPACE" ) != null){
		    isWorkspace = "true".equalsIgnoreCase( parameters.get( "IS_WORKSPACE" ).toString() );
		}
		String webPort = null;
		String asType = context.getStringValue("APP_SERVER_TYPE");
		asType = asType.toLowerCase();
		Map<String, Object> paras = context.getAll();
		try {
		    webPort = ApplicationServerHelper.getWebPort( asType, paras );
		} catch (Exception e) {
		    throw new InstallException(e.getMessage(), e);
		}		
	
		try {
			File  uddiFile = new File(uddiFilePath);
			SAXReader reader = new SAXReader();
			Document uddiAddressDoc = reader.read(uddiFile);
			Element address = addUddiAddress(uddiAddressDoc, appName, ip, webPort, description);
			
			if(isWorkspace) {
			    String  port =  context.getStringValue("USER_PORT");
			    Element adminPort = address.element( "uddiAdminPort" );
			    // The admin port child is added on first use and overwritten on later runs, so
			    // repeated installs do not duplicate it.
			    if(adminPort == null){
			        addChildElementWithText( address, "uddiAdminPort", port );
			    } else {
			        adminPort.setText( port );
			    }
			}
			saveXMLPath( uddiAddressDoc, uddiFile );

		} catch (DocumentException e) {
			throw new InstallException(e.getMessage(), e);
		} catch (IOException e) {
			throw new InstallException(e.getMessage(), e);
		}
	} 
	
	/**
	 * Only the first uddi__address child of the root is looked at. A new element gets id
	 * "default", fixed name, type and credential values, and the given host, port, description and
	 * web context. An existing one keeps its id, name, type and credentials, and only logicName,
	 * description, uddiWebContext, uddiHost and uddiPort are replaced.
	 */
	private Element addUddiAddress(Document uddiAddressDoc, String appName,String ip,String webPort, String description) 
	throws DocumentException, IOException {
		Element root = uddiAddressDoc.getRootElement();
		
		Element address = root.element("uddi__address");
		if(address == null){
			address = root.addElement("uddi__address");
			address.addAttribute("id", DEFAULT);
			addChildElementWithText(address, "name", "localserver");
			addChildElementWithText(address, "logicName", appName);
			addChildElementWithText(address, "type", "remote");
			
			addChildElementWithText(address, "description", description);
			addChildElementWithText(address, "uddiHost", ip);
			addChildElementWithText(address, "uddiPort", webPort);
			addChildElementWithText(address, "uddiWebContext", appName);		
			addChildElementWithText(address, "uddiUserID", "bps");
			addChildElementWithText(address, "uddiPassword", "000000");	
		} else {
			address.element("logicName").setText(appName);
			address.element("description").setText(description);
			address.element("uddiWebContext").setText(appName);
			address.element("uddiHost").setText(ip);
			address.element("uddiPort").setText(webPort);
		}
		
		return address;
	}
	
	/**
	 * Replaces the file's contents entirely with the in-memory document. Closing the writer in
	 * finally happens even if writing fails.
	 */
	private void saveXMLPath(Document document, File file) throws IOException {
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		FileOutputStream fos = new FileOutputStream(file);
		XMLWriter writer = new XMLWriter(fos, format);
		try {
			writer.write(document);
		} finally {
			writer.close();
		}
	}
	private void addChildElementWithText(Element element,String name,String text){
		Element child = element.addElement(name);
		child.setText(text);
	}
	
	public void rollback(IContext context, Map parameters) throws InstallException {
	}
	/**
	 * id attribute given to a newly created uddi__address element.
	 */
	private static final String DEFAULT = "default";
	
	public static void main( String[] args ) {
	    UpdateUddiAddress d = new UpdateUddiAddress();
	    InstallContext context = new InstallContext();
	    // One map serves as both the context values and the action parameters, so each key is
	    // found by either lookup.
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put( "UDDI_FILE_PATH", "d:\\uddi-address.xml" );
	    map.put( "ADDRESS_DESCRIPTION", "5" );
	    map.put( "DEFAULT_APP_NAME", "default5" );
	    map.put( "USER_IP", "192.168.1.1" );
	    map.put( "USER_PORT", "6201" );
	    map.put( "IS_WORKSPACE", "true" );
	    context.putAll( map );
	    
	    d.execute( context, map );
	}

}
