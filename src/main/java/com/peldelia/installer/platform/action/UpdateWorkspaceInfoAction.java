/*
 * Sets the administrator password in a workspace XML file. execute takes the file path from the
 * WORKSPACE_XML_PATH parameter and the new password from PASSWORD, and loads the file with
 * XmlFile. It replaces the text of the node at /root/users/user/password and saves. A missing
 * node, and any I/O, XPath or transform error, ends in an InstallException with the same message.
 * The context argument is never read. rollback does nothing, so the old password is not restored.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.io.xml.XmlFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

/**
 * 修改Workspace用户管理中的管理员密码
 *
 */
public class UpdateWorkspaceInfoAction implements IAction {
	
	/**
	 * Both constants are keys into the parameters map, not values.
	 */
	private static final String WORKSPACE_XML_PATH = "WORKSPACE_XML_PATH";
	private static final String PASSWORD = "PASSWORD";
	
	/**
	 * 修改workspace配置文件中管理员的密码
	 * @see com.peldelia.install.action.IAction#execute(com.peldelia.install.IContext, java.util.Map)
	 */
	public void execute(IContext context, Map parameters) throws InstallException {
		String xmlpath = parameters.get( WORKSPACE_XML_PATH ).toString();
		// Missing parameters make toString throw NullPointerException rather than
		// InstallException.
		String password = parameters.get( PASSWORD ).toString();
		try {
			XmlFile xmlFile = new XmlFile(new File(xmlpath));
			Node pwdNode = xmlFile.findNode("/root/users/user/password");
			// A missing node is reported with a NullPointerException as the cause, so callers see
			// the same exception type as for I/O failures.
			if (pwdNode == null) {
				throw new InstallException("修改workspace管理员密码失败!", new NullPointerException("Could not find the node for Password!"));
			}
			pwdNode.setTextContent(password);
			xmlFile.save();
		} catch (IOException e) {
			throw new InstallException("修改workspace管理员密码失败!", e);
		} catch (XPathExpressionException e) {
			throw new InstallException("修改workspace管理员密码失败!", e);
		} catch (TransformerException e) {
			throw new InstallException("修改workspace管理员密码失败!", e);
		}
	}

	/**
	 * @see com.peldelia.install.action.IAction#rollback(com.peldelia.install.IContext, java.util.Map)
	 */
	public void rollback(IContext context, Map parameters) throws InstallException {
	}
	
	/**
	 * Passing a null context works only because execute reads nothing from it.
	 */
	public static void main( String[] args ) {
	    UpdateWorkspaceInfoAction action = new UpdateWorkspaceInfoAction();
	    Map parameters = new HashMap();
	    parameters.put( WORKSPACE_XML_PATH, "D:/workspace.xml" );
	    parameters.put( PASSWORD, "llllll" );
	    action.execute( null, parameters );
	}

}
