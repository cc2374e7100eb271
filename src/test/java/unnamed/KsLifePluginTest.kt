/*
 * Runs KsLifePlugin under Robolectric with stub Flutter classes. KsLifeExample builds an activity,
 * attaches the plugin to a BinaryMessenger at construction and calls the handler directly.
 * KsLifePluginTest then checks the answers and the activity's shadow state. Every call looks up
 * the handler stored under the channel name, so a call only works between onAttachedToEngine and
 * onDetachedFromEngine.
 */
package unnamed

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The Flutter app's part: adds the plugin to a stand-in engine and sends it calls.
@RunWith(RobolectricTestRunner::class)
class KsLifeExample {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val messenger = BinaryMessenger()
    val binding = FlutterPluginBinding(messenger)
    val plugin = KsLifePlugin(activity).also { it.onAttachedToEngine(binding) }

    fun call(method: String, argument: String? = null): Any? {
        var answer: Any? = null
        // The stub Result runs synchronously, so answer is already set when call returns. A
        // missing handler throws through !!. A non-null argument is wrapped in a one-element list.
        messenger.handlers["ks_life_to_original"]!!.onMethodCall(MethodCall(method, argument?.let { listOf(it) })) { answer = it }
        return answer
    }

    @Test
    fun play() {
        // Reads space-separated method:argument tokens from the calls property. Limit 2 keeps any
        // colons inside the argument, so existApp:com.example.absent splits into the method
        // existApp and that package name.
        for (c in System.getProperty("calls", "").split(" ").filter { it != "" }) {
            val parts = c.split(":", limit = 2)
            val shadow = shadowOf(activity)
            println("$c -> ${call(parts[0], parts.getOrNull(1))}, moved back: ${shadow.isTaskMovedToBack}, started: ${shadow.nextStartedActivity?.toUri(0)}")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class KsLifePluginTest {
    val host = KsLifeExample()

    @Test
    fun backDesktopMovesTaskToBack() {
        assertEquals(true, host.call("backDesktop"))
        assertTrue(shadowOf(host.activity).isTaskMovedToBack)
    }

    @Test
    fun existAppAnswersWhetherInstalled() {
        assertEquals(true, host.call("existApp", host.activity.packageName))
        assertEquals(false, host.call("existApp", "com.example.absent"))
    }

    @Test
    fun openPingDuoDuoStartsViewIntent() {
        assertEquals(true, host.call("openPingDuoDuo", "https://example.com"))
        assertEquals("https://example.com", shadowOf(host.activity).nextStartedActivity.dataString)
        assertEquals(false, host.call("openPingDuoDuo"))
    }

    @Test
    fun otherMethodsAnswerFalseAndDetachRemovesHandler() {
        assertEquals(false, host.call("unknownMethod"))
        host.plugin.onDetachedFromEngine(host.binding)
        assertNull(host.messenger.handlers["ks_life_to_original"])
    }
}
