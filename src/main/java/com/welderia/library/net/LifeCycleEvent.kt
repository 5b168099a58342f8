package com.welderia.library.net

enum class LifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY
}
