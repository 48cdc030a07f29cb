// Stand-in for Silk4J: writes a JUnit failure to TrueLog as an error.
package com.borland.silktest.jtf.internal;

import org.junit.runner.notification.Failure;

public class TrueLogErrorReporter {

	private final TrueLogProxy trueLogProxy;

	public TrueLogErrorReporter(TrueLogProxy trueLogProxy) {
		this.trueLogProxy = trueLogProxy;
	}

	public void reportError(Failure failure) {
		trueLogProxy.logError(JunitUtil.getClassName(failure.getDescription()),
				JunitUtil.getMethodName(failure.getDescription()), failure.getException());
	}
}
