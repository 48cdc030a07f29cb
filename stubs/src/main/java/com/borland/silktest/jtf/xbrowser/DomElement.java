// Stand-in for Silk4J (not served here): an element of a browser page.
package com.borland.silktest.jtf.xbrowser;

public class DomElement extends BrowserObject {
}
