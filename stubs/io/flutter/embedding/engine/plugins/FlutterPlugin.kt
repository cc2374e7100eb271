// Stands in for the Flutter engine: only the members that the plugin calls.
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Unlike Flutter's binding, this one gives no application context.
     */
    class FlutterPluginBinding(private val messenger: BinaryMessenger) {
        fun getBinaryMessenger() = messenger
    }
}
