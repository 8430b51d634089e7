/*
 * Parses INI-like text line by line into an ordered list of IniEntry items, lets callers look up
 * or set values by key, and writes the list back out. Parsing runs once in the constructor and
 * closes the stream, and IniUtil decides the kind of each line. A line starting with - is held as
 * a pending key, and the next plain line becomes its value. save writes to the constructor's file
 * and does nothing for instances built from a stream.
 */
package com.peldelia.installer.platform.action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class IniConfig {
	private File file;
	
	/**
	 * 内容Stream
	 */
	private InputStream input;
	
	/**
	 * 内容解析出来的项
	 */
	private List<IniEntry> entryList = new ArrayList<IniEntry>();
	
	/**
	 * 最后处理的一个valueNotExists的entry，防止被覆盖
	 */
	private IniEntry lastEntry = null;

	/**
	 * 构造函数
	 * @param file 文件
	 * @throws FileNotFoundException
	 * 
	 */
	public IniConfig(File file) throws FileNotFoundException {
		// The stream constructor parses first, so file is assigned only after parsing has
		// finished.
		this(new FileInputStream(file));
		this.file = file;
	}
	
	/**
	 * 构造函数
	 * @param input
	 * 
	 */
	public IniConfig(InputStream input) {
		this.input = input;
		parse();		
	}
	
	private void parse() {
		
		InputStreamReader isr = new InputStreamReader(this.input);
		BufferedReader reader = new BufferedReader(isr);
		
		String line = null;
		try {
			IniEntry entry = null;
			while((line = reader.readLine()) != null) {
				entry = new IniEntry();
				// Blank lines are dropped, so saving removes them.
				if(line != null && line.trim().length() == 0) {
					continue;
				}
				// The order of checks matters: a line starting with # or [ stays a comment even if
				// it contains =, and a line with = is an entry even if it starts with -.
				if(IniUtil.isComments(line)) {
					entryList.add(IniUtil.parseComments(entry, line));
				}
				else if(IniUtil.isIniEntry(line)) {
					// Splits at the first = only, e.g. a=b=c gives key a and value b=c.
					entryList.add(IniUtil.parseEntry(entry, line));
				}else if(IniUtil.isIniKey(line)) {
					entry.setKey(line);
					lastEntry = entry;
					entryList.add(entry);
				} else if(IniUtil.isIniValue(line)) {
					// A plain line with no pending key, such as a second plain line after a key's
					// value, is discarded.
					if(lastEntry != null) {
						lastEntry.setValue(line);
						lastEntry.setLayout(2);
						lastEntry = null;
					}
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (this.input != null) {
					this.input.close();
				}
			} catch (IOException e) {
			}
		}
		
	}
	
	/**
	 * 保存文件
	 */
	public void save() {
		this.saveToFile(this.file);		
	}
	
	/**
	 * 保存文件
	 * @param file 文件
	 */
	public void saveToFile(File file) {
		if(file == null) {
			return;
		}
		String result = this.entryListToString(entryList);
		try {
			// Entries are joined with CRLF and written through the commons-io default-charset
			// overload, replacing any existing content.
			FileUtils.writeStringToFile(file, result);
		} catch (IOException e) {
			// IO failures surface as UncheckedIOException.
			throw new UncheckedIOException(e);
		}
	}
	
	private String entryListToString (List<IniEntry> entryList) {
		StringBuilder sb = new StringBuilder();
		if(entryList == null) {
			return "";
		}
		for(IniEntry entry : entryList) {
			sb.append(entry.toString());
			sb.append("\r\n");
		}
		return sb.toString();
	}
	
	/**
	 * 设置值
	 * @param key
	 * @param value
	 * @param forceCreate 是否强制创建
	 */
	public void setValue(String key, String value, boolean forceCreate) {
		// Updates the first entry with exactly this key. With forceCreate, a missing key gets a
		// new entry appended at the end; otherwise the call is ignored.
		IniEntry currentEntry = this.getIniEntryByKey(key);
		if(currentEntry == null && forceCreate) {
			currentEntry = new IniEntry();
			entryList.add(currentEntry);
		}
		if(currentEntry != null) {
			currentEntry.setKey(key);
			currentEntry.setValue(value);
		}
	}
	
	/**
	 * 设置值，如果原来的key不存在，强制创建key
	 * @param key
	 * @param value
	 */
	public void setValue(String key, String value) {		
		this.setValue(key, value, true);
	}
	
	/**
	 * 通过key查询对应的IniEntry
	 * @param key
	 * @return IniEntry
	 */
	public IniEntry getIniEntryByKey(String key) {
		for (IniEntry entry : entryList) {
			// Keys are compared exactly and are not trimmed when parsed, so "name =x" stores key
			// "name " and will not match "name".
			if (entry.getKey() != null && entry.getKey().equals(key)) {
				return entry;
			}
		}
		return null;
	}
	
}
