package com.hp.lft.sdk.web;

// LeanFT SDK stand-in: the browsers BrowserFactory launches.
public enum BrowserType {
	CHROME, FIREFOX, INTERNET_EXPLORER, EDGE
}
