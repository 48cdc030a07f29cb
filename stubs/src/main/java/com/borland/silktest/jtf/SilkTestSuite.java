// Stand-in for Silk4J: a JUnit Suite whose run is written to TrueLog.
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.TrueLogSuiteRunner;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;

public class SilkTestSuite extends Suite {

	public SilkTestSuite(RunnerBuilder builder, Class<?> klass, Class<?>[] classes) throws InitializationError {
		super(builder, klass, classes);
	}

	@Override
	public void run(final RunNotifier notifier) {
		TrueLogSuiteRunner.run(() -> SilkTestSuite.super.run(notifier), notifier, getDescription());
	}
}
