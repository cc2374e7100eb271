/*
 * Bridges a Flutter method channel to Android actions on the host activity. After attachment, the
 * plugin handles each call by method name: it sends the task to the background, checks whether a
 * package is installed, or opens a URI. Every call answers with a boolean, and unknown names get
 * false.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class KsLifePlugin(activity: Activity) : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null //通道
    private val backDesktop = "backDesktop"
    private val existApp = "existApp"
    private val openPingDuoDuo = "openPingDuoDuo"
    private var activity: Activity? = activity

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(
            binding.getBinaryMessenger(),   // 获取到 FlutterPlugin.FlutterPluginBinding 参数中的 BinaryMessenger
            "ks_life_to_original"         // 必须要和 Flutter 侧配置的保持一致
        )
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == backDesktop){
            // With false, the task moves back only if this activity is its root, and the app keeps
            // running.
            activity?.moveTaskToBack(false)
            result.success(true)
        }else if (call.method == existApp){
            // The package name is read as the first element of a list argument; a null list gives
            // null, which isInstalled reports as installed.
            val pkg: String? = (call.arguments() as List<*>?)?.get(0) as String?
            result.success(isInstalled(pkg))
        }else if (call.method == openPingDuoDuo){
            try {
                val uri = (call.arguments() as List<*>?)?.get(0) as String?
                val intent = Intent(Intent.ACTION_VIEW,Uri.parse(uri))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity?.startActivity(intent)
                result.success(true)
            }catch (e :Exception) {
                e.printStackTrace()
                // Any failure, such as no app able to handle the URI, reaches Flutter as false
                // instead of an error.
                result.success(false)
            }
        }else {
            result.success(false)
        }
    }

    private fun isInstalled(pkg: String?):Boolean {
        val pm = activity?.packageManager
        // This starts as true, so a null package name or a missing activity counts as installed;
        // only NameNotFoundException gives false.
        var result = true
        if (pkg != null && pm != null) {
            try {
                //以下代码会抛出异常，如果非得传参空进来的话，但实际不会，这里提前声明以提高代码健壮性
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                result = false
            }
        }
        return result
    }
}
