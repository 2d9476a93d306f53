package com.dorvivan.android.basic.library.logger.util;

import java.util.Collection;

/**
 * 判空的工具类
 */
public class EmptyUtils {
 
 

    /**
     * 判断字符串是否为null或长度为0
     *
     * @param s 待校验字符串
     * @return {@code true}: null或长度为0<br> {@code false}: 不为null且长度大于0
     */
    public static boolean textIsEmpty(final CharSequence s) {
        // Null counts as empty, so callers need no separate null check.
        return s == null || s.length() == 0;
    }


    /**
     * 判断集合是否为null或元素个数为0
     *
     * @param list
     * @return {@code true}: null或元素个数为0<br> {@code false}: 元素个数大于0
     */
    public static  boolean collectionIsEmpty(final Collection list) {
        // Null counts as empty, so a null collection is treated like one with no elements.
        return list == null || list.isEmpty();
    }
 

 

}
