/*
 * Turns on content-provider installation in the sandbox's test environment before each test by
 * calling setInstallContentProviders through reflection, then runs the usual per-test setup.
 */
package com.gm.callshow.symphony

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/** Creates the manifest's providers (Picasso's) before Application.onCreate, as a device does. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val env = (sandbox as AndroidSandbox).testEnvironment
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, true)
        // The flag is set first so it is in place when super prepares the application.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
