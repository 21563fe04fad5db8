/*
 * Tests that ScopedProvider caches: its factory runs once and every later get returns that same
 * object. A re-entrant get that makes a different object must fail with IllegalStateException.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ScopedProviderTest {

    @Test
    public void factoryRunsOnceAndItsValueIsReturnedEveryTime() {
        // A one-element array lets the lambda count calls, because captured locals must be
        // effectively final.
        final int[] calls = {0};
        ScopedProvider<Object> provider = new ScopedProvider<>(() -> {
            calls[0]++;
            return new Object();
        });

        Object first = provider.get();
        assertSame(first, provider.get());
        assertSame(first, provider.get());
        assertEquals(1, calls[0]);
    }

    @Test
    public void reentrantCallMakingAnotherValueFails() {
        // The array holder lets the anonymous factory reach the ScopedProvider that is still being
        // built.
        final ScopedProvider<?>[] self = new ScopedProvider<?>[1];
        self[0] = new ScopedProvider<>(new InjectionProvider<Object>() {
            boolean running;

            @Override
            public Object get() {
                if (!running) {
                    running = true;
                    // The nested get finds running set and returns a new object, and the outer
                    // call then returns another one, which the test expects to be refused.
                    self[0].get();
                }
                return new Object();
            }
        });

        try {
            self[0].get();
            fail("a different value from the re-entrant call must be refused");
        } catch (IllegalStateException expected) {
        }
    }
}
