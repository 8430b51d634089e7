/*
 * Finds every file ending in ".tld" under the directory given by the JBOSS6_UDATE_TLD_PATH
 * parameter and sets the text of all its bodycontent elements to "JSP". execute first fills a list
 * through the recursive findFile, then edits and saves each file in turn. An I/O, XPath or
 * transform error on one file is only printed, and the remaining files are still processed.
 * rollback does nothing.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.io.xml.XmlFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.NodeList;

/*
 * JBOSS6启动后，需要对标签库做如下操作：
 * 在所有的*.tld 中，bodycontent中修改为JSP。
 * 
 */

public class UpdateTld4JBoss6 implements IAction {

	@SuppressWarnings("unchecked")
	public void execute(IContext context, Map parameters) throws InstallException {

		// A missing parameter makes toString throw NullPointerException before any file is
		// touched.
		String tldPath = parameters.get("JBOSS6_UDATE_TLD_PATH").toString();
		List desFiles = new ArrayList();
		findFile(tldPath, ".tld", desFiles);

		for (int i = 0; i < desFiles.size(); i++) {
			File file = (File)desFiles.get(i);
			try {
				XmlFile xmlFile = new XmlFile(file);
				// The leading "//" matches bodycontent elements at any depth in the file.
				NodeList nodes = xmlFile.findNodes("//bodycontent");
				int len = nodes.getLength();
				for (int j = 0; j < len; j++) {
					nodes.item(j).setTextContent("JSP");
				}
				// The file is saved even when it has no bodycontent elements.
				xmlFile.save();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressWarnings("unchecked")
	public void findFile(String path, String suffix, List fileList) {
		File root = new File(path);
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				findFile(file.getAbsolutePath(), suffix, fileList);
			} else {
				String fn = file.getName();
				if (fn.endsWith(suffix)) {
					fileList.add(file);
				}
			}
		}
	}

	public void rollback(IContext context, Map parameters) throws InstallException {

	}

}
