package stub

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.io.File

/** The stand-in operator server shared by every test in this JVM; TellaliaConfig points at it. */
object StandIn {
    val server: OperatorStub by lazy {
        OperatorStub.start(0, File("stubs/data")).also {
            System.setProperty("tellalia.sms_base_url", it.baseUrl())
            System.setProperty("tellalia.cas_base_url", it.baseUrl())
        }
    }
}

/**
 * Robolectric with the stand-in started before the app is created, and the stub package left to
 * the JVM's class loader so every sandbox sees the same server.
 */
class StandInRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init { StandIn.server }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stub.")
            .build()
}
