package com.borland.silktest.jtf;
import org.junit.runners.Suite; import org.junit.runners.model.InitializationError; import org.junit.runners.model.RunnerBuilder;
// STAND-IN PLACEHOLDER: declarations only, so the tree compiles.
public class SilkTestSuite extends Suite { public SilkTestSuite(RunnerBuilder builder, Class<?> klass, Class<?>[] classes) throws InitializationError { super(builder, klass, classes); } }
