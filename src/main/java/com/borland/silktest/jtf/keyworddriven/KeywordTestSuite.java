/*
 * Builds a JUnit suite whose children are KeywordRunners for the keywords listed in the test
 * class's KeywordTests annotation. The code source of the test class is opened as a Jar keyword
 * library. Global variables come from globalvariables.properties, read from the class directory or
 * as an entry in the jar; parameters.properties is used only in the directory case. Variables from
 * a file named by the default EngineOptions are combined with those, and every listed keyword gets
 * its own runner that shares the same libraries, variables, parameters file and options.
 */
package com.borland.silktest.jtf.keyworddriven;

import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.GlobalVariables;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silktest.jtf.SilkTestSuite;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.runner.Runner;
import org.junit.runners.model.RunnerBuilder;

public class KeywordTestSuite extends SilkTestSuite {
    private List<Runner> testRunnerList;
    
    
    public KeywordTestSuite(Class<?> testClass, RunnerBuilder builder) throws Exception {
        // The suite gets no classes; its children are created by createTestRunners and exposed
        // through the overridden getChildren.
        super(builder, testClass, new Class[0]);
        testRunnerList = new ArrayList<Runner>();
        createTestRunners();
    }
    
    public KeywordTestSuite(Class<?> testClass) throws Exception {
        // With an empty class array the builder is given no classes to build, so its
        // null-returning runnerForClass is not relied on.
        this(testClass, new RunnerBuilder() {
				@Override
				public Runner runnerForClass(Class<?> arg) throws Throwable {
					return null;
				}
		});
    }
    
    @Override
    protected List<Runner> getChildren() {
        return testRunnerList;
    }

    
    private void createTestRunners() throws Exception{
        
        URL testClassLocation = getTestClass().getJavaClass().getProtectionDomain().getCodeSource().getLocation();
        // A directory location means loose class files; anything else is opened as a zip archive
        // below.
        File testClassLocationAsFile = new File(testClassLocation.toURI());
        KeywordLibrary library = KeywordLibraryKind.Jar.createKeywordLibrary(testClassLocation.toURI());
        List<KeywordLibrary> libraries = new ArrayList<KeywordLibrary>();
        libraries.add(library);
        GlobalVariables globalVariables = null;
        File parametersProperties = null;
        if (testClassLocationAsFile.isDirectory()) {
            // read the globalvariables.properties file from the class directory
            File globalVariablesProperties = new File(testClassLocationAsFile,
                    "globalvariables.properties");
            
            globalVariables = new GlobalVariables(
                    globalVariablesProperties);
            
            // read parameters.properties as well from the class directory
            parametersProperties = new File(testClassLocationAsFile,"parameters.properties");
        }else{
            // read the globalvariables.properties file from the Jar
            ZipFile zipFile = new ZipFile(testClassLocationAsFile);
            // If the jar has no such entry, globalVariables stays null and the jar case ends with
            // no parameters file either.
            ZipEntry entry = zipFile.getEntry("globalvariables.properties");
            if(entry != null){
                InputStream stream = zipFile.getInputStream(entry);
                globalVariables = new GlobalVariables(stream);
                stream.close();
            }
            // The archive is closed only after the stream has been read and closed.
            zipFile.close();
        }
        
        EngineOptions options = new EngineOptions.Builder().build();        
        String globalVariablesFileFromOptions = options.getGlobalVariablesFile();
        
        // A null, empty or whitespace-only path skips the merge, as does a path whose file is
        // missing.
        if (globalVariablesFileFromOptions != null && !"".equals(globalVariablesFileFromOptions.trim())) {
            File globalVariablesFile = new File(globalVariablesFileFromOptions);
            
            if (globalVariablesFile.exists()) {
                // combine the variables of the options file with the ones read above
                GlobalVariables newGlobalVariables = new GlobalVariables(globalVariablesFile);
                // The variables from the options file form the base and those read above are added
                // to them; globalVariables may still be null here when the jar had no entry.
                newGlobalVariables.add(globalVariables);
                globalVariables = newGlobalVariables;
             }
        }
        
        // The test class must carry KeywordTests; without it the annotation is null and the next
        // line throws.
        KeywordTests suiteKeywordTestsAnnotation = getTestClass().getJavaClass().getAnnotation(KeywordTests.class);
        String[] tests = suiteKeywordTestsAnnotation.value();
        
        testRunnerList = new ArrayList<Runner>();
        // One runner is created per listed name, in annotation order and duplicates included, each
        // with a null debug callback.
        for(String test : tests){
            testRunnerList.add(new KeywordRunner(libraries, null, test, globalVariables, parametersProperties, options));
        }
        
    }

}
