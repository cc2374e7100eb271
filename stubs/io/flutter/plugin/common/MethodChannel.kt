// Stands in for the Flutter engine: only the members that the plugin calls.
package io.flutter.plugin.common

class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}

class MethodCall(val method: String, private val arguments: Any?) {
    fun <T> arguments() = arguments as T
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Only success here; Flutter's Result also has error and notImplemented.
     */
    fun interface Result {
        fun success(result: Any?)
    }
}
