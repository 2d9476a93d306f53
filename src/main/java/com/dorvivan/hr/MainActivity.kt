/*
 * Flutter activity that takes push payloads from launch and new intents, caches them in the
 * PushMsgCacheManager singleton and tells Dart about each one. A payload comes from the first
 * match among a string extra, a MiPushMessage extra, or a base64 text after the marker in the
 * intent's data URI. Dart sends messages on one channel and the activity answers with the cached
 * list, while the activity sends notifications to Dart on a second channel. onDestroy detaches the
 * handler and empties the cache.
 */
package com.dorvivan.hr

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.xiaomi.mipush.sdk.MiPushMessage
import com.dorvivan.lms.Consts.Companion.HYBRID_METHOD_GET_PUSH_MSG_CACHE
import com.dorvivan.lms.Consts.Companion.HYBRID_METHOD_ON_PUSH_MSG_CLICKED_NATIVE_CALL
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CALL_NATIVE_CHANNEL_NAME
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CHANNEL_NAME
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() , MethodChannel.MethodCallHandler{

    /**
     * 对于 push 的 extra 中需要解析数据的先缓存(当需要给 webview 传递执行 js 的时候，如果对应页面未渲染完及连接 sdk 可能导致执行 js 失败或丢失)
     * 然后根据 Activity 的生命周期回调时返回
     */

    companion object {
        /**
         * 以 schema 的 query 方式获取透传信息
         */
        const val EXTRA_PUSH_DATA = "extra"
        /**
         * Expands to "extra=". The payload is everything after the first occurrence of this in the
         * data URI string.
         */
        const val EXTRA_PUSH_DATA_SCHEMA = "$EXTRA_PUSH_DATA="
    }

    /**
     * Used only for native-to-Dart notifications and never given a handler; it must be assigned
     * before dealIntent runs.
     */
    private lateinit var methodChannel: MethodChannel

    /**
     * hybrid 调用 native 方法
     */
    private lateinit var callNativeMethodChannel: MethodChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callNativeMethodChannel =
            MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger, HYBRID_PUSH_CALL_NATIVE_CHANNEL_NAME)
        // This makes Dart's calls on the call-native channel reach onMethodCall below.
        callNativeMethodChannel.setMethodCallHandler(this)

        // This must be created before dealIntent, because cachePushData invokes on it; otherwise
        // the payload would be cached but the lateinit access would throw, be swallowed by the
        // catch, and Dart would never be notified.
        methodChannel = MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger, HYBRID_PUSH_CHANNEL_NAME)
        dealIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dealIntent(intent)
    }

    private fun dealIntent(intent: Intent?) {
        // Any exception in parsing, such as a bad cast or invalid base64, is caught below, so that
        // payload is dropped silently.
        intent ?: return
        try {
            when {
                intent.hasExtra(EXTRA_PUSH_DATA) -> {
                    // If the extra exists but is not a String, getStringExtra returns null and
                    // this cast throws.
                    val pushData: String = intent.getStringExtra(EXTRA_PUSH_DATA) as String
                    cachePushData(pushData)
                }
                intent.hasExtra("key_message") -> {
                    //小米
                    val cmdMsg = intent.getSerializableExtra("key_message") as MiPushMessage?
                    cmdMsg?.let {
                        val pushData: String = cmdMsg.content
                        cachePushData(pushData)
                    }
                }
                intent.data != null -> {
                    val data : Uri = intent.data as Uri
                    val str = data.toString()
                    // An empty URI string stops here without caching anything.
                    if (TextUtils.isEmpty(str)) return
                    var pushData : String = str
                    if (pushData.contains(EXTRA_PUSH_DATA_SCHEMA)){
                        val beginIndex = str.indexOf(EXTRA_PUSH_DATA_SCHEMA)
                        if (beginIndex!=-1) {
                            val resultStr = pushData.substring(beginIndex + EXTRA_PUSH_DATA_SCHEMA.length)
                            // An empty remainder is cached as an empty string without decoding.
                            pushData = if (TextUtils.isEmpty(resultStr)) resultStr
                            else String(Base64.decode(resultStr, Base64.DEFAULT), Charsets.UTF_8)
                            //base64 解码
                            cachePushData(pushData)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun cachePushData(pushData: String){
        //解析缓存
        PushMsgCacheManager.getInstance().putCacheMsg(pushData)
        //通知监听
        methodChannel.invokeMethod(
            HYBRID_METHOD_ON_PUSH_MSG_CLICKED_NATIVE_CALL,
            hashMapOf(
                "pushType" to 5,
                "pushData" to pushData
            )
        )
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method){
            /**
             * 通常 flutter 启动后在固定页面由 flutter 发起，这里只是主动触发一下，也可以建立监听事件由 native 主动触发给 flutter
             */
            HYBRID_METHOD_GET_PUSH_MSG_CACHE -> result.success(PushMsgCacheManager.getInstance().getCacheMsg())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        callNativeMethodChannel.setMethodCallHandler(null)
        // Cached payloads that Dart never fetched are discarded with the activity.
        PushMsgCacheManager.getInstance().clearCacheMsg()
    }

}
