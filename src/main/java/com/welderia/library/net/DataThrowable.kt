package com.welderia.library.net

/**
 * 返回数据与声明的类型不符时抛出，携带原始返回数据
 */
class DataThrowable(val data: String) : RuntimeException(data)
