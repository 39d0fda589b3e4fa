/*
 * Checks the built resources against the committed R.java files. All R.java files under
 * src/main/java are parsed once, lazily, into resource type → name → id, and both tests read that
 * map. The first test asserts that each id resolves to the same name in the app package, that
 * every string is non-blank, and that its placeholders all format. The second applies the theme,
 * loads every font, and maps the two shared folders through the FileProvider.
 */
package ir.talsarex.core.designsystem

import android.app.Application
import android.content.Context
import android.util.TypedValue
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The resource apk aapt builds matches the committed R.java files, which stay the app's R classes. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class) // resources only: no need for the app's Hilt application
class ResourcesTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** type to (name to id), read from every committed R.java (not all of them are compiled yet). */
    private val committed: Map<String, Map<String, Int>> by lazy {
        // The current type carries across lines, so each id is filed under the last nested class
        // seen before it.
        val out = mutableMapOf<String, MutableMap<String, Int>>()
        File("src/main/java").walk().filter { it.name == "R.java" }.forEach { file ->
            var type = ""
            file.forEachLine { line ->
                Regex("""class (\w+) \{""").find(line)?.let { if (it.groupValues[1] != "R") type = it.groupValues[1] }
                Regex("""int (\w+) = (0x[0-9a-fA-F]+|\d+);""").find(line)?.let {
                    val (name, raw) = it.destructured
                    // Hex ids are parsed as Long and then narrowed, so an id with the top bit set
                    // does not fail a signed Int parse.
                    val id = if (raw.startsWith("0x")) raw.substring(2).toLong(16).toInt() else raw.toInt()
                    // Ids of one type from several R.java files merge into one map; a repeated
                    // name keeps the last id read.
                    out.getOrPut(type) { mutableMapOf() }[name] = id
                }
            }
        }
        out
    }

    @Test
    fun everyCommittedIdResolvesToItsResource() {
        val res = context.resources
        // The exact number of committed strings, so adding or removing a string means changing
        // this count.
        assertEquals(872, committed.getValue("string").size)
        committed.forEach { (type, ids) ->
            ids.forEach { (name, id) ->
                val resName = if (type == "style") name.replace('_', '.') else name
                // Every id must resolve into the app package, whichever module's R.java declared
                // it.
                assertEquals("ir.talsarex.app:$type/$resName", res.getResourceName(id))
            }
        }
        // Each string has a value, and its numbered placeholders (%1${'$'}s text, %1${'$'}d number) all format.
        committed.getValue("string").forEach { (name, id) ->
            val text = res.getString(id)
            assertTrue(name, text.isNotBlank())
            // Maps each positional placeholder's index to its kind; only single-digit indices are
            // matched.
            val slots = Regex("""%(\d)\${'$'}([sd])""").findAll(text).associate { it.groupValues[1].toInt() to it.groupValues[2] }
            // Builds one argument per position up to the highest index: 7 for d, and "X" for s or
            // for an unused position. For example, %1$s with %2$d gives ["X", 7].
            val args = Array<Any>(slots.keys.maxOrNull() ?: 0) { if (slots[it + 1] == "d") 7 else "X" }
            // Any % left after formatting means a placeholder went unfilled.
            assertFalse(name, res.getString(id, *args).contains('%'))
        }
        val strings = committed.getValue("string")
        assertEquals("تلسارکس", res.getString(strings.getValue("app_name")))
        // Formats with String.format on the raw text, rather than through getString's arguments.
        assertEquals("صندوق پس از جابه‌جایی: ۱۰۰ تومان", res.getString(strings.getValue("transfer_after_from")).format("صندوق", "۱۰۰"))
        assertEquals("از ۱۴۰۴/۰۱/۰۱ تا ۱۴۰۴/۰۱/۳۱", res.getString(strings.getValue("range_span"), "۱۴۰۴/۰۱/۰۱", "۱۴۰۴/۰۱/۳۱"))
    }

    @Test
    fun themeFontsAndSharedFolders() {
        val theme = context.resources.newTheme()
        // Applies the app theme by its committed style id, then expects windowNoTitle to resolve
        // to a true boolean.
        theme.applyStyle(committed.getValue("style").getValue("Theme_TalsaRex"), true)
        val value = TypedValue()
        assertTrue(theme.resolveAttribute(android.R.attr.windowNoTitle, value, true))
        assertEquals(TypedValue.TYPE_INT_BOOLEAN, value.type)
        assertTrue(value.data != 0)
        // Every committed font id must load.
        committed.getValue("font").values.forEach { assertNotNull(ResourcesCompat.getFont(context, it)) }
        // The two places the app shares files from, through the manifest's FileProvider.
        val authority = context.packageName + ".fileprovider"
        val backup = File(context.filesDir, "backups/x.dmbk")
        val pdf = File(context.cacheDir, "invoices/invoice-1404-1.pdf")
        // The URI path is the provider's root name followed by the file's name, so these checks
        // pin the two roots to backups and invoices.
        assertEquals("/backups/x.dmbk", FileProvider.getUriForFile(context, authority, backup).path)
        assertEquals("/invoices/invoice-1404-1.pdf", FileProvider.getUriForFile(context, authority, pdf).path)
    }
}
