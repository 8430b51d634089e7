/*
 * Writes the whole install context, sorted by key, as key=value lines to the file named by the
 * EXPORT_FILE parameter.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ExportContext2Properties implements IAction {
	
	transient Logger logger = Logger.getLogger(getClass());

	@Override
	public void execute(IContext context, Map parameters) throws InstallException {
		// EXPORT_FILE must be present; calling toString on a missing parameter fails before any
		// file is touched.
		String exportFilePath = parameters.get("EXPORT_FILE").toString();
		export(exportFilePath, context);		
	}

	/**
	 * 将上下文按key排序后以key=value形式写入文件
	 */
	private void export(String exportFilePath, IContext context) {
		File f = new File(exportFilePath);
		// Copying into a TreeMap sorts by key, e.g. B=2 and A=1 are written as A=1 then B=2; the
		// keys must be mutually comparable.
		Map installContext = new TreeMap(context.getAll());
		Iterator iter = installContext.entrySet().iterator();
		Map.Entry entry = null;
		
		try {
			PrintWriter pw = new PrintWriter(f);
			try{
				while (iter.hasNext()) {
					entry = (Map.Entry) iter.next();
					if (entry == null) {
						continue;
					}
					// Uses plain concatenation, so a null value is written as the text null and
					// nothing is escaped.
					pw.println(entry.getKey() + "=" + entry.getValue());
					pw.flush();
				}
			} finally {
				pw.close();
			}
		} catch (FileNotFoundException e1) {
			// If the file cannot be opened, the trace is printed and execute returns normally.
			e1.printStackTrace();
		}
	}

	@Override
	public void rollback(IContext context, Map parameters) throws InstallException {
		//nothing to do
	}

}
