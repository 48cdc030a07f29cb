/*
 * Checks three JUnit runners. SilkTestCategories filters the Smoke tests through nested suites and
 * writes one TrueLog for the outer suite. KeywordTestSuite runs each keyword test's methods from
 * Steps until the first throw. SilkTestRunListener writes its log to a path it is given. The
 * static steps list is the state shared between the Steps methods and the keyword test.
 */
package com.borland.silktest.jtf;

import static org.junit.Assert.*;

import com.borland.silktest.jtf.internal.SilkTestRunListener;
import com.borland.silktest.jtf.keyworddriven.KeywordTestSuite;
import com.borland.silktest.jtf.keyworddriven.KeywordTests;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Categories.IncludeCategory;
import org.junit.experimental.categories.Category;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.Suite.SuiteClasses;

public class RunnersTest {

	public interface Smoke {
	}

	/**
	 * Smoke run: passes and fails run, skipped is counted as ignored, and the untagged other is
	 * filtered out, giving 2 run and 1 ignored.
	 */
	public static class Cases {
		@Test @Category(Smoke.class) public void passes() {}
		@Test @Category(Smoke.class) public void fails() { fail("boom"); }
		@Test public void other() {}
		@Test @Ignore @Category(Smoke.class) public void skipped() {}
	}

	/**
	 * Nested under SmokeSuite so the test can check that only the outer suite gets a TrueLog file.
	 */
	@RunWith(SilkTestCategories.class) @SuiteClasses(Cases.class) @IncludeCategory(Smoke.class)
	public static class InnerSuite {
	}

	@RunWith(SilkTestCategories.class) @SuiteClasses(InnerSuite.class) @IncludeCategory(Smoke.class)
	public static class SmokeSuite {
	}

	/**
	 * Never cleared, so the keyword test's exact sequence holds only if nothing else calls Steps
	 * in the same JVM.
	 */
	static final List<String> steps = new ArrayList<>();

	public static class Steps {
		public void open() { steps.add("open"); }
		public void login() { steps.add("login"); }
		public void crash() { steps.add("crash"); throw new IllegalStateException("no session"); }
	}

	/**
	 * The test expects Login to run open and login, Missing to fail with its own name in the
	 * message, and Broken to run open and then crash.
	 */
	@RunWith(KeywordTestSuite.class) @KeywordTests({ "Login", "Missing", "Broken" })
	public static class KeywordSuite {
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void categoriesRunOnlyTheChosenTestsIntoOneTrueLog() throws Exception {
		File tlf = new File("output/SmokeSuite.tlf");
		File inner = new File("output/InnerSuite.tlf");
		// Deleted first so files left by an earlier run can't satisfy the reads or the check that
		// no inner log exists.
		tlf.delete();
		inner.delete();
		Result r = JUnitCore.runClasses(SmokeSuite.class);
		assertEquals(2, r.getRunCount());
		assertEquals(1, r.getIgnoreCount());
		assertEquals("fails", r.getFailures().get(0).getDescription().getMethodName());
		String log = read(tlf);
		String c = Cases.class.getName();
		assertTrue(log, log.startsWith("Run started"));
		assertTrue(log, log.contains("Test case passed: " + c + ".passes\n"));
		assertTrue(log, log.contains("Error in " + c + ".fails: java.lang.AssertionError: boom"));
		assertTrue(log, log.contains("Test case failed: " + c + ".fails\n"));
		assertTrue(log, log.contains("Test ignored: " + c + ".skipped\n"));
		assertFalse(log, log.contains("other"));
		// Two cases ran, one of them failed, and skipped was ignored.
		assertTrue(log, log.contains("2 test cases, 1 errors, 1 ignored"));
		assertFalse(inner.exists());
	}

	@Test
	public void keywordSuiteRunsEachTestsKeywordsUntilTheFirstThrow() {
		Result r = JUnitCore.runClasses(KeywordSuite.class);
		assertEquals(3, r.getRunCount());
		assertEquals(2, r.getFailureCount());
		assertEquals("Missing", r.getFailures().get(0).getDescription().getMethodName());
		assertTrue(r.getFailures().get(0).getMessage().contains("Missing"));
		assertEquals("no session", r.getFailures().get(1).getMessage());
		// Broken stops at crash's exception, so nothing after it is recorded.
		assertEquals(Arrays.asList("open", "login", "open", "crash"), steps);
	}

	@Test
	public void listenerWritesTrueLogWhereItIsTold() throws Exception {
		// The logs subfolder does not exist yet, so the test passes only if the listener creates
		// it.
		File tlf = new File(tmp.getRoot(), "logs/run.tlf");
		SilkTestRunListener listener = new SilkTestRunListener();
		listener.setTrueLogFileName(tlf.getPath());
		JUnitCore core = new JUnitCore();
		core.addListener(listener);
		core.run(Cases.class);
		String log = read(tlf);
		assertTrue(log, log.contains(Cases.class.getName() + ".other\n"));
		// With no category filter, other also runs: three cases, one failure, one ignored.
		assertTrue(log, log.contains("3 test cases, 1 errors, 1 ignored"));
	}
}
