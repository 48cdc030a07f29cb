// Stand-in for Silk4J (not served here): what Desktop.executeBaseState starts.
package com.borland.silktest.jtf;

public class BaseState {

	String executable, commandLine, locator, url;

	public BaseState(String executable, String commandLine, String locator) {
		this.executable = executable;
		this.commandLine = commandLine;
		this.locator = locator;
	}

	public void setExecutable(String executable) {
		this.executable = executable;
	}
}
