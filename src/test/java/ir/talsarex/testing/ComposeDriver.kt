package ir.talsarex.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Drives a Compose UI through its semantics tree (androidx.compose.ui.test is not served here):
 * finds nodes by test tag or text, types, clicks, dumps the screen and draws it to a PNG.
 */
class ComposeDriver(private val activity: Activity) {
    // Frames come only as the clock moves: a popup polls its position every frame, which an
    // unpaused Choreographer would run without end inside one idle.
    init { ShadowChoreographer.setPaused(true) }

    /** Compose recomposes on Choreographer frames; Robolectric's paused clock must move. */
    fun idle(ms: Long = 300) {
        // Frame-size steps: larger jumps can keep a popup's position polling busy for minutes.
        repeat((ms / 20).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Robolectric does not draw, and Compose lays out changed content when it draws.
            composeRoots().forEach { it.measureAndLayoutForTest() }
        }
    }

    /** Idles until [done] holds (work on Room's executor finishes in real time). */
    fun waitFor(what: String, timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what\n${dump()}" }
            idle(); Thread.sleep(10)
        }
    }

    private fun roots(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every Compose root: the activity's and those of open dialogs and sheets. */
    private fun composeRoots(): List<ViewRootForTest> {
        val global = WindowManagerGlobal.getInstance()
        val views = listOf(activity.window.decorView) + global.viewRootNames.mapNotNull { global.getRootView(it) }
        return views.distinct().flatMap(::roots).distinct()
    }

    /** Nodes of every Compose root. */
    fun allNodes(): List<SemanticsNode> {
        return composeRoots()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false, skipDeactivatedNodes = false) }
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun byTag(tag: String): SemanticsNode =
        allNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag } ?: error("no node tagged $tag\n${dump()}")

    fun hasText(text: String): Boolean = allNodes().any { n -> n.texts().any { it.contains(text) } }

    /** The nearest clickable node holding [text] (the text itself or an ancestor). */
    fun clickText(text: String) {
        val node = allNodes().lastOrNull { n -> n.texts().any { it == text } } ?: error("no text $text\n${dump()}")
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        (n ?: error("$text is not clickable")).config[SemanticsActions.OnClick].action!!()
        idle()
    }

    fun textOf(tag: String): String = byTag(tag).texts().joinToString("")

    fun typeText(tag: String, text: String) {
        val action = byTag(tag).config[SemanticsActions.SetText].action ?: error("$tag has no SetText")
        action(AnnotatedString(text)); idle()
    }

    fun click(tag: String) {
        val action = byTag(tag).config[SemanticsActions.OnClick].action ?: error("$tag has no OnClick")
        action(); idle()
    }

    fun screenText(): String = allNodes().flatMap { it.texts() }.joinToString(" | ")

    fun dump(): String = allNodes().joinToString("\n") { n ->
        "#${n.id} tag=${n.config.getOrNull(SemanticsProperties.TestTag)} text=${n.texts()}"
    }

    /** Draws the window into a PNG (needs @GraphicsMode(NATIVE)). */
    fun screenshot(file: File): File {
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
