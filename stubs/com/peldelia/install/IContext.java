// Stand-in for the Peldelia installer framework (not ours): the install context handed to each action.
package com.peldelia.install;

import java.util.Map;

public interface IContext {

	String getStringValue(String key);

	void setValue(String key, Object value);

	Map<String, Object> getAll();
}
