/*
 * Looks up localized strings from a properties resource chosen by the lang system property, with
 * PT used when that property is missing or not one of ES, PT or US. The language and the loaded
 * file are cached in static fields, so get and getKey call loadLanguage before loadFile; clear
 * resets both so that the next lookup loads them again.
 */
package com.quadevio;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class Language {

	public enum Lang {
		ES, PT, US
	}

	private static Properties properties = null;
	private static Lang langDefault = Lang.PT;
	private static Lang language;

	private static void loadFile() throws IOException {
		try {
			// Once loaded, the file is reused even if the language changes, until clear is called.
			if (properties != null)
				return;
			properties = new Properties();
			properties
					.load(LogMessage.class
							.getResourceAsStream("/properties/lang-"
									+ language.toString().toLowerCase()
									+ ".properties"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("Arquivo n\u00c3\u00a3o encontrado"); //$NON-NLS-1$
		}
	}

	private static void loadLanguage() throws IOException {
		String regiao = null;

		if (language != null)
			return;
		try {
			regiao = System.getProperty("lang").toUpperCase();
			language = Lang.valueOf(regiao);
		} catch (Exception e) {
			// Any failure here falls back to PT, whether the property is missing and the
			// toUpperCase call throws, or its value is not an enum constant, for example "fr".
			language = langDefault;
		}
	}

	public static String get(String property) throws IOException {
		loadLanguage();
		loadFile();
		return properties.getProperty(property);
	}

	public static String getKey(String value) throws IOException {
		loadLanguage();
		loadFile();
		Set<String> keys = properties.stringPropertyNames();
		for (String key : keys) {
			// Returns the first key whose value equals the given one, in the set's unspecified
			// order, or "" when none matches.
			if (properties.get(key).equals(value)) {
				return key;
			}
		}
		return "";
	}

	protected static void clear() {
		properties = null;
		language = null;
	}
}
