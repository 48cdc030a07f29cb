// Stand-in for Silk4J: the failures of an engine run, in test order.
package com.borland.silk.keyworddriven.engine;

import java.util.ArrayList;
import java.util.List;

public class RunResult {

	private final List<Throwable> failures = new ArrayList<>();

	void addFailure(Throwable failure) {
		failures.add(failure);
	}

	public void throwExceptionForFirstFailedTest() throws Throwable {
		if (!failures.isEmpty()) {
			throw failures.get(0);
		}
	}
}
