package com.valnofen.alliance.util.callback;

import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * Turns a reply's text into the type a GenericsCallback asks for. The app's callbacks ask for
 * the text itself (GenericsCallback<String>), which is handed on as it is.
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

	@Override
	public <T> T transform(String response, Class<T> classOfT) {
		if (classOfT.isInstance(response)) {
			return classOfT.cast(response);
		}
		throw new IllegalArgumentException("no conversion of a reply to " + classOfT.getName());
	}
}
