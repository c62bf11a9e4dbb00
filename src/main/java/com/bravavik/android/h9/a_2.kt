package com.bravavik.android.h9

import com.bravavik.android.log.Logger

class a_2 {
    companion object a {
        fun i(msg: String) = Logger.i(msg)
        fun d(msg: String) = Logger.d(msg)
    }
}
