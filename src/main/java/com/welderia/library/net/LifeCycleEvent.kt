/*
 * Two lifecycle points, creation and destruction, as enum values.
 */
package com.welderia.library.net

enum class LifeCycleEvent {
    CREATE, DESTROY
}
