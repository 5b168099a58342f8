/*
 * Describes the type List of wrapped at runtime, so Gson can parse a JSON array into elements of a
 * class known only as a Class object.
 */
package com.welderia.library.gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class TypeTokenWrap<T>(val wrapped: Class<T>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(wrapped)
    }

    override fun getRawType(): Type {
        return MutableList::class.java
    }

    override fun getOwnerType(): Type? {
        return null
    }
}
