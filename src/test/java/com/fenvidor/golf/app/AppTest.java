/*
 * Checks that Robolectric creates the manifest's application as App, and that App's static
 * instance and context both refer to that same object.
 */
package com.fenvidor.golf.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestStartsApp() {
        Object application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof App);
        assertSame(application, App.instance);
        assertSame(application, App.context);
    }
}
