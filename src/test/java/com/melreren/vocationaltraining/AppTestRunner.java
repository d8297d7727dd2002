/*
 * JUnit runner used through @RunWith by the exam and home tests. It leaves Robolectric's behaviour
 * unchanged except for the class-loading configuration it builds for each test method.
 */
package com.melreren.vocationaltraining;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the replacement server kept out of its sandboxes: the server's classes load
 * once in the JVM, so every test class talks to the same listener.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the base runner's configuration for this method and adds one exclusion.
        // Every other instrumentation rule stays as Robolectric sets it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
