// Stand-in for Silk4J (not served here): the browsers a BrowserBaseState starts.
package com.borland.silktest.jtf.common;

public enum BrowserType { InternetExplorer, GoogleChrome, Firefox }
