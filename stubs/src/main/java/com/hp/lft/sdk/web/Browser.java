package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: a browser holding the local HTML pages it opened (parsed with jsoup).

import com.hp.lft.sdk.Description;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.StandInObject;
import com.hp.lft.sdk.TopLevelObject;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Browser extends StandInObject implements TopLevelObject {
	private final Map<String, Document> pages = new HashMap<>();
	private String url;
	final Dialog dialog = new Dialog(this);

	Browser() throws GeneralLeanFtException {
		check();
		open(this);
	}

	public void navigate(String url) throws GeneralLeanFtException {
		check();
		try {
			// Only file: URLs open here, since File(URI) rejects other schemes; LeanFT's browser
			// loads web URLs too.
			pages.putIfAbsent(url, Jsoup.parse(new File(new URI(url)), "UTF-8", url));
		} catch (Exception e) {
			throw new GeneralLeanFtException("Cannot open " + url + ": " + e.getMessage());
		}
		this.url = url;
	}

	public void sync() throws GeneralLeanFtException {
		page();
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void close() throws GeneralLeanFtException {
		check();
		closed = true;
	}

	Document page() throws GeneralLeanFtException {
		check();
		if (url == null) {
			throw new GeneralLeanFtException("No page is open");
		}
		return pages.get(url);
	}

	@Override
	protected int count(Description description) throws GeneralLeanFtException {
		return WebElement.find(page(), properties(description)).size();
	}
}
