/*
 * Looks up EFA message texts by key, loading the messages resource once on the first call and
 * reusing it afterwards.
 */
package com.quadevio;

import java.io.IOException;
import java.util.Properties;

/**
 * Mensagens do EFA, lidas de /properties/messages.properties.
 */
public class LogMessage {

	private static Properties messages;

	public static String get(String key) throws IOException {
		if (messages == null) {
			// The cache is set only after load succeeds, so a failed load leaves it null and the
			// next call tries again.
			Properties loaded = new Properties();
			loaded.load(LogMessage.class.getResourceAsStream("/properties/messages.properties"));
			messages = loaded;
		}
		return messages.getProperty(key);
	}
}
