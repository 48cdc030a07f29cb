package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: a page element, found at each step by xpath or cssSelector, and id.

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;
import com.hp.lft.sdk.TestObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebElement extends StandInObject {
	private static final Pattern DIALOG = Pattern.compile("(?:alert|confirm)\\('([^']*)'\\)");

	static Elements find(Element scope, Map<String, Object> p) {
		Elements found = p.containsKey("xpath") ? scope.selectXpath((String) p.get("xpath"))
				: scope.select((String) p.getOrDefault("cssSelector", "*"));
		found.removeIf(e -> !e.id().equals(p.getOrDefault("id", e.id())));
		return found;
	}

	Element element() throws GeneralLeanFtException {
		Element scope = parent instanceof WebElement ? ((WebElement) parent).element() : ((Browser) parent).page();
		Elements found = find(scope, properties(description));
		if (found.size() <= Math.max(index, 0)) {
			throw new GeneralLeanFtException("Object not found: " + getClass().getSimpleName() + " " + description);
		}
		return found.get(Math.max(index, 0));
	}

	private Browser browser() {
		return parent instanceof WebElement ? ((WebElement) parent).browser() : (Browser) parent;
	}

	@Override
	public boolean exists() {
		try {
			return element() != null;
		} catch (GeneralLeanFtException e) {
			return false;
		}
	}

	public void click() throws GeneralLeanFtException {
		Element element = element();
		// No script runs here: only an onclick alert or confirm opens the dialog, else href
		// navigates; LeanFT clicks in a real browser.
		Matcher dialog = DIALOG.matcher(element.attr("onclick"));
		if (dialog.find()) {
			browser().dialog.text = dialog.group(1);
		} else if (element.hasAttr("href")) {
			browser().navigate(element.absUrl("href"));
		}
	}

	public String getInnerText() throws GeneralLeanFtException {
		return element().text();
	}

	public String getAttribute(String name) throws GeneralLeanFtException {
		return element().attr(name);
	}

	public boolean isVisible() throws GeneralLeanFtException {
		Element element = element();
		// Stylesheets are ignored here, unlike a real browser's visibility.
		return !element.hasAttr("hidden") && !element.attr("style").replace(" ", "").contains("display:none");
	}

	public void dragAndDropOn(TestObject target) throws GeneralLeanFtException {
		((WebElement) target).element().appendChild(element());
	}

	@Override
	protected int count(Description description) throws GeneralLeanFtException {
		return find(element(), properties(description)).size();
	}
}
