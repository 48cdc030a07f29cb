/*
 * Runs a JUnit Categories suite inside a TrueLog session: run wraps the inherited,
 * category-filtered run in a Runnable and passes it to TrueLogSuiteRunner with the notifier and
 * the suite description.
 */
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.TrueLogSuiteRunner;

import org.junit.experimental.categories.Categories;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;

public class SilkTestCategories extends Categories {

	public SilkTestCategories(Class<?> klass, RunnerBuilder runnerBuilder) throws InitializationError {
		super(klass, runnerBuilder);
	}
	
	@Override
	public void run(final RunNotifier notifier) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The qualified super is needed because inside the anonymous Runnable a plain
				// super would refer to Object, not to Categories.
				SilkTestCategories.super.run(notifier);
			}
		};
		TrueLogSuiteRunner.run(r, notifier, getDescription());
	}

}
