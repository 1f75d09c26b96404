/*
 * Stand-in for android.test.InstrumentationTestCase, which Maven serves only as "Stub!" jars. It is
 * a JUnit 3 TestCase that keeps the Instrumentation handed to injectInstrumentation and runs
 * runTestOnUiThread's Runnable on the main thread through it.
 */
package android.test;

import android.app.Instrumentation;

import junit.framework.TestCase;

public class InstrumentationTestCase extends TestCase {

    private Instrumentation mInstrumentation;

    public void injectInstrumentation(Instrumentation instrumentation) {
        mInstrumentation = instrumentation;
    }

    public void runTestOnUiThread(final Runnable r) throws Throwable {
        final Throwable[] thrown = new Throwable[1];
        mInstrumentation.runOnMainSync(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }
}
