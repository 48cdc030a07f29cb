// Stand-in for Silk4J (not served here): the value of the option OPT_XBROWSER_SYNC_MODE.
package com.borland.silktest.jtf.common;

public enum XBrowserSynchronizationMode { HTML }
