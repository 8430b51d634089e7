// Stand-in for the Peldelia installer framework (not ours): a map-backed install context.
package com.peldelia.install.impl.context;

import com.peldelia.install.IContext;

import java.util.HashMap;
import java.util.Map;

public class InstallContext implements IContext {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public String getStringValue(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public Map<String, Object> getAll() {
		return values;
	}

	@SuppressWarnings("unchecked")
	public void putAll(Map map) {
		values.putAll(map);
	}
}
