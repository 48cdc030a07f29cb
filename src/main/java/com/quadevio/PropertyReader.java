/*
 * Loads key/value settings from a file path into one Properties object and reads them back by key,
 * logging a failed load instead of throwing.
 */
package com.quadevio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Le um arquivo de propriedades (configuracoes do banco, sessao de terminal).
 */
public class PropertyReader {

	static final Logger logger = Logger.getLogger(PropertyReader.class);

	private Properties properties = new Properties();

	public void getProperties(String path) {
		try (InputStream input = new FileInputStream(path)) {
			// Each call adds to the same Properties, so loading a second file overrides matching
			// keys and keeps the rest.
			properties.load(input);
		} catch (IOException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			logger.error(sw.toString());
		}
	}

	public String getProperty(String key) {
		// Returns null for any key not loaded, including every key after a failed load.
		return properties.getProperty(key);
	}
}
