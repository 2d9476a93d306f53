/*
 * Bridges Dart calls to the native push library through two channels that share one handler, so
 * every method name works on either channel. On attach, the plugin creates both channels and an
 * observer bound to the push-manager channel. Each register call first runs initPush to install
 * the module and register that observer, then starts one vendor's registration. Results are sent
 * back to Dart later through the observer. Detaching clears both handlers and unregisters the
 * observer, so onAttachedToEngine must run before any other member is used.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.content.Context
import android.os.Build
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.android.library.push.PushModule
import com.dorvivan.android.library.push.third.huawei.HWPushRegister
import com.dorvivan.android.library.push.third.mi.MiPushRegister
import com.dorvivan.android.library.push.third.oppo.OPPOPushRegister
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ZtPushPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * All four lateinit fields are set in onAttachedToEngine; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var mContext: Context
    private lateinit var pushManagerChannel: MethodChannel
    private lateinit var pushObserver: ZtPushObserverDefaultImpl

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "zt_push_plugin")
        pushManagerChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.dorvivan.flutter.plugin/push.hybrid")
        channel.setMethodCallHandler(this)
        // The application context outlives any activity, so it can be held for the plugin's whole
        // engine lifetime.
        mContext = flutterPluginBinding.applicationContext
        pushManagerChannel.setMethodCallHandler(this)
        // The observer is built once per attach and is the same instance that initPush registers
        // and onDetachedFromEngine unregisters.
        pushObserver = ZtPushObserverDefaultImpl(pushManagerChannel, mContext)
    }

    fun initPush(openLog: Boolean?) {
        PushModule.install(mContext)
        // The flag comes from a nullable channel argument, so a missing openLog counts as false.
        if (openLog == true) {
            PushModule.openLog()
        }
        PushHandler.getInstance().registerObserver(pushObserver)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "registerPush" -> {
                // Each argument is null when Dart omits it, and the null is passed through to the
                // register call unchanged.
                val openLog = call.argument<Boolean>("openLog")
                val appId = call.argument<String>("appId")
                val appKey = call.argument<String>("appKey")
                val pushAlias = call.argument<String>("pushAlias")

                initPush(openLog)
                MiPushRegister.getInstance().registerPush(mContext, appId, appKey, pushAlias)
                // The 0 only confirms that registration was started; ids and tokens arrive later
                // through the observer callbacks.
                result.success(0)
            }
            "registerOPPOPush" -> {
                val openLog = call.argument<Boolean>("openLog")
                val oppoRegisterAppKey = call.argument<String>("oppoRegisterAppKey")
                val oppoRegisterAppSecret = call.argument<String>("oppoRegisterAppSecret")
                val oppoRegisterChannelId = call.argument<String>("oppoRegisterChannelId")
                val oppoRegisterChannelName = call.argument<String>("oppoRegisterChannelName")
                val oppoRegisterChannelDesc = call.argument<String>("oppoRegisterChannelDesc")

                initPush(openLog)
                OPPOPushRegister.getInstance().init(
                    mContext,
                    oppoRegisterAppKey,
                    oppoRegisterAppSecret,
                    openLog == true,
                    oppoRegisterChannelId,
                    oppoRegisterChannelName,
                    oppoRegisterChannelDesc
                )
                result.success(0)
            }
            "registerHuaWeiPush" -> {
                val openLog = call.argument<Boolean>("openLog")
                val appId = call.argument<String>("appId")
                // As with the other register methods, the module install and observer registration
                // run before the vendor's init.
                initPush(openLog)
                HWPushRegister.getInstance().init(mContext, appId)
                result.success(0)
            }
            "osIsHuaWei" -> {
                result.success(SystemUtil.osIsHUAWEI())
            }
            "osIsOPPO" -> {
                result.success(SystemUtil.osIsOPPO())
            }
            "setPushAlias" -> {
                // A missing pushAlias reaches setPushAlias as null.
                val pushAlias = call.argument<String>("pushAlias")
                MiPushRegister.getInstance().setPushAlias(pushAlias)
                result.success(0)
            }
            "unsetPushAlias" -> {
                MiPushRegister.getInstance().unsetPushAlias(mContext)
                result.success(0)
            }
            "getOSName" -> {
                result.success(SystemUtil.getOSName())
            }
            "reRegisterOPPO" -> {
                // The call returns 0 at once, and any new OPPO id reaches Dart through
                // onBizMsgSend, not through this result.
                OPPOPushRegister.getInstance().getRegister()
                result.success(0)
            }
            else -> {
                // Unknown method names on either channel are reported to Dart as not implemented.
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        pushManagerChannel.setMethodCallHandler(null)
        // Unregistering stops the observer from posting to a channel whose engine is gone.
        PushHandler.getInstance().unregisterObserver(pushObserver)
    }
}
