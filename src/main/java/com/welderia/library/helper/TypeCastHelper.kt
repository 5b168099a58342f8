/*
 * Returns null for null input. Otherwise it casts the object unchecked to the caller's requested
 * type.
 */
package com.welderia.library.helper

object TypeCastHelper {
    @Throws(TypeCastException::class)
    fun <T : Any> cast(obj: Any?): T? {
        return if (obj is Any) {
            obj as T
        } else {
            null
        }
    }
}
