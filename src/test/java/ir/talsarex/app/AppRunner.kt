package ir.talsarex.app

import androidx.test.core.app.ActivityScenario
import ir.talsarex.testing.ComposeDriver
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app without a device: MainActivity with TalsaRexApplication under Robolectric on a
 * phone-size screen. Optionally clicks the texts given in -Dapp.click (separated by '|'), then
 * prints the text on screen and writes target/app-screen.png. Surefire's default name patterns
 * skip it in a plain `mvn test`; run it with `mvn test -Dtest=AppRunner`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fa-w411dp-h891dp-xhdpi")
class AppRunner {
    @Test
    fun run() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                ui.idle(1000)
                System.getProperty("app.click")?.split('|')?.filter { it.isNotBlank() }?.forEach {
                    ui.clickText(it)
                    ui.idle(1000)
                }
                println(ui.screenText())
                println("screenshot: " + ui.screenshot(File(System.getProperty("app.png", "target/app-screen.png"))).absolutePath)
            }
        }
    }
}
