package com.peldelia.installer.platform.action;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Static wrappers around IniConfig: a null config or entry makes setters and savers do nothing and
 * getters return null.
 */
public class IniUtil {
	
	/**
	 * 从文件中读取配置项，并解析为IniConfig对象
	 * @param file 文件
	 * @return IniConfig 
	 */
	public static IniConfig parse(File file) {
		// A missing file gives null rather than an exception, so callers must check the result.
		if(file == null || !file.exists()) {
			return null;
		}
		
		IniConfig ini = null;
		try {
			ini = new IniConfig(file);
		} catch (FileNotFoundException e) {
		}
		
		return ini;
	}
	
	/**
	 * 是否是注释
	 * @param comments
	 * @return 如果是注释，返回true，否则false
	 */
	public static boolean isComments(String comments) {
		if(comments != null 
				&&(comments.startsWith("#") || comments.startsWith("["))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是key
	 * @param key
	 * @return 若果是key，返回true，否则false
	 */
	public static boolean isIniKey(String key) {
		// Only the first character decides; "-a=b" still parses as an entry because IniConfig
		// tests for entries first.
		if(key != null && key.startsWith("-")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是ini中的项
	 * @param str
	 * @return 如果是项，返回true，否则false
	 */
	public static boolean isIniEntry(String str) {
		if(str != null && str.contains("=")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是ini中的值
	 * @param value
	 * @return 如果是值，返回true，否则false
	 */
	public static boolean isIniValue(String value) {
		// 不是key和项，且不是注释
		if(value != null && !isIniKey(value) && !isIniEntry(value) && !isComments(value)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 解析项
	 * @param line 行数据
	 * @return IniEntry
	 */
	public static IniEntry parseEntry(String line) {
		return parseEntry(new IniEntry(), line);
	}
	
	/**
	 * 解析项
	 * @param entry 项
	 * @param line 行数据
	 * @return IniEntry
	 */
	public static IniEntry parseEntry(IniEntry entry, String line) {
		if(line != null && isIniEntry(line)) {
			// Limit 2 splits at the first "=" only, e.g. "a=b=c" gives key "a" and value "b=c";
			// neither part is trimmed.
			String[] keyAndValue = line.split("=", 2);
			if(keyAndValue.length > 0) {
				entry.setKey(keyAndValue[0]);
			}
			if(keyAndValue.length > 1) {
				entry.setValue(keyAndValue[1]);
			}
		}
		return entry;
	}
	
	/**
	 * 解析注释
	 * @param entry 项
	 * @param line 行数据
	 * @return IniEntry
	 */
	public static IniEntry parseComments(IniEntry entry, String line) {
		if(line != null && isComments(line)) {
			entry.setComments(line);
		}
		return entry;
	}
	
	/**
	 * 设置值
	 * @param ini IniConfig
	 * @param key
	 * @param value
	 * @param forceCreate 是否强制创建
	 */
	public static void setValue(IniConfig ini, String key, String value, boolean forceCreate) {
		if(ini == null) {
			return ;
		}
		ini.setValue(key, value, forceCreate);
	}

	/**
	 * 设置值，如果原来的key不存在，强制创建key
	 * @param ini IniConfig
	 * @param key
	 * @param value
	 */
	public static void setValue(IniConfig ini, String key, String value) {
		setValue(ini, key, value, true);		
	}
	
	/**
	 * 通过key查询对应的IniEntry
	 * @param ini IniConfig
	 * @param key
	 * @return IniEntry
	 */
	public static IniEntry getEntry(IniConfig ini, String key) {		
		if(ini == null) {
			return null;
		}
		return ini.getIniEntryByKey(key);
	}

	/**
	 * 设置值
	 * @param entry
	 * @param value 
	 */
	public static void setValue(IniEntry entry, String value) {
		if(entry == null) {
			return ;
		}
		entry.setValue(value);
	}
	
	/**
	 * IniConfig配置项保存到文件
	 * @param ini
	 * @param file 若文件不存在，则创建；若存在，则覆盖
	 */
	public static void saveToFile(IniConfig ini, File file) {
		if(ini == null) {
			return ;
		}
		ini.saveToFile(file);
	}
	
	/**
	 * IniConfig配置项保存到文件
	 * @param ini
	 */
	public static void save(IniConfig ini) {
		if(ini == null) {
			return ;
		}
		ini.save();
	}
	
}
