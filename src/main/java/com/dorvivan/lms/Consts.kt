package com.dorvivan.lms

class Consts {

    companion object{

        /**
         * Channel and method names must match the Dart side exactly. Both push channels share this
         * prefix.
         */
        private const val CHANNEL_NAME_PREFIX = "com.dorvivan.flutter.plugin"
        /**
         * 与 flutter 混合开发中触发 flutter 的方法而已再监听的 channel 名称
         */
        const val HYBRID_PUSH_CHANNEL_NAME = "$CHANNEL_NAME_PREFIX/push.hybrid"
        /**
         * flutter 与 native 交互的 channel(hybrid 触发 native 方法)
         */
        const val HYBRID_PUSH_CALL_NATIVE_CHANNEL_NAME = "$CHANNEL_NAME_PREFIX/push.hybrid.call.native"

        /**
         * 混合开发获取缓存结果
         */
        const val HYBRID_METHOD_GET_PUSH_MSG_CACHE = "getCachePushMsg"

        /**
         * 混合开发通知 flutter 有新的 push 进入
         */
        const val HYBRID_METHOD_ON_PUSH_MSG_CLICKED_NATIVE_CALL = "onPushMsgClickedNativeCall"

    }
}
