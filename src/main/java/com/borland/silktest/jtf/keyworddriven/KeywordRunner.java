/*
 * Runs one keyword-driven test as a single JUnit test. The constructor resolves a display name for
 * the keyword from the libraries and builds the description from it. run then creates a fresh
 * Engine for just that keyword and turns the engine's first failed test, or anything thrown, into
 * a JUnit failure. Started and finished events are fired around the work in every case, so the
 * notifier always sees a matching pair.
 */
package com.borland.silktest.jtf.keyworddriven;

import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.GlobalVariables;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.RunResult;
import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

public class KeywordRunner extends Runner {
    private String keyword;
    private String debugCallback;
    private List<KeywordLibrary> libraries;
    private Description description;
    private GlobalVariables globalVariables;
    private File parametersProperties;
    private EngineOptions options;
    
    public KeywordRunner(List<KeywordLibrary> libraries, String debugCallback, String keyword, GlobalVariables globalVariables, File parametersProperties, EngineOptions options) throws Exception {
        this.libraries = libraries;
        this.debugCallback = debugCallback;
        this.keyword = keyword;
        this.globalVariables = globalVariables;
        this.parametersProperties = parametersProperties;
        this.options = options;
        // libraries must be assigned before this line, because getKeywordDrivenTestName iterates
        // over it.
        this.description = Description.createTestDescription(this.getClass(), getKeywordDrivenTestName(keyword));        
    }
    
    @Override
    public Description getDescription() {
        return description;
    }
    
    @Override
    public void run(RunNotifier notifier) {
        notifier.fireTestStarted(description);        
                
        try {
            // The keyword list holds only this runner's keyword, so each engine runs exactly one
            // test.
            Engine engine = new Engine(libraries, Arrays.asList(new String[]{keyword}), options);

            RunResult result = engine.run(this.debugCallback, this.globalVariables, this.parametersProperties);

            // rethrow the exceptions
            result.throwExceptionForFirstFailedTest();
        } catch (Throwable ex) {
           // Catching Throwable means errors as well as exceptions are reported as this test's
           // failure instead of ending the whole suite run.
           notifier.fireTestFailure(new Failure(description, ex));
        }
        notifier.fireTestFinished(description);        
    }
    
    /**
     * Returns the name held by the first library, in list order, that knows testName; if none
     * does, the given string is used unchanged. For example, with libraries [A, B] where only B
     * has the test, B's name is returned.
     */
    private String getKeywordDrivenTestName(String testName){
        for(KeywordLibrary library : libraries){
            Keyword test = library.getKeywordDrivenTest(testName);
            if(test != null){
                return test.getName();
            }
        }
        return testName;
    }
}
