/*
 * Checks that Language resolves names by the lang system property. pt, es and us each load their
 * own file, and an unknown code such as xx falls back to pt. Each file holds 22 entries, every
 * value maps back to its key, and an unknown name maps to "".
 */
package com.quadevio;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class LanguageTest {

	@After
	public void tearDown() {
		// Clears both the property and the cache, so later tests don't inherit the last language.
		System.clearProperty("lang");
		Language.clear();
	}

	/** Each lang loads its file, and every value maps back to its own key. */
	@Test
	public void eachLanguageGivesItsNamesAndMapsThemBack() throws Exception {
		String[][] expected = { { "pt", "Passo", "Falhou" }, { "es", "Paso", "Fallido" }, { "us", "Step", "Failed" },
				{ "xx", "Passo", "Falhou" } };
		for (String[] lang : expected) {
			System.setProperty("lang", lang[0]);
			// Clears the cache before each language, so a value cached for the previous one is not
			// reused.
			Language.clear();
			assertEquals(lang[1], Language.get("Passo"));
			assertEquals(lang[2], Language.get("Failed"));
			Properties file = new Properties();
			String code = lang[0].equals("xx") ? "pt" : lang[0];
			file.load(LogMessage.class.getResourceAsStream("/properties/lang-" + code + ".properties"));
			assertEquals(22, file.size());
			for (String key : file.stringPropertyNames()) {
				assertEquals(key, Language.getKey(Language.get(key)));
			}
		}
		assertEquals("", Language.getKey("no such name"));
	}
}
