// Stand-in for Silk4J: runs a suite with a SilkTestRunListener on the notifier, so the outermost suite writes a TrueLog.
package com.borland.silktest.jtf.internal;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;

public class TrueLogSuiteRunner {

	private static int depth;

	public static void run(Runnable suite, RunNotifier notifier, Description description) {
		if (depth++ > 0) {
			try {
				suite.run();
			} finally {
				depth--;
			}
			return;
		}
		try {
			// The listener is EFA's own class, which this jar cannot see when it is built
			RunListener listener = (RunListener) Class.forName("com.borland.silktest.jtf.internal.SilkTestRunListener",
					true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
			Result result = new Result();
			RunListener counter = result.createListener();
			counter.testRunStarted(description);
			listener.testRunStarted(description);
			notifier.addListener(counter);
			notifier.addListener(listener);
			try {
				suite.run();
			} finally {
				notifier.removeListener(listener);
				notifier.removeListener(counter);
				counter.testRunFinished(result);
				listener.testRunFinished(result);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			depth--;
		}
	}
}
