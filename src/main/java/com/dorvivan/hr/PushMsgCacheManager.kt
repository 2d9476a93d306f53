/*
 * Process-wide singleton, created lazily through a nested holder object, that keeps push payload
 * strings in arrival order until cleared.
 */
package com.dorvivan.hr

class PushMsgCacheManager private constructor() {
    companion object {
        fun getInstance() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = PushMsgCacheManager()
    }


    private val cache = arrayListOf<String>()

    /**
     * Returns the backing list itself.
     */
    fun getCacheMsg(): List<String> = cache

    fun clearCacheMsg() {
        cache.clear()
    }

    fun putCacheMsg(msg: String) {
        cache.add(msg)
    }

}
