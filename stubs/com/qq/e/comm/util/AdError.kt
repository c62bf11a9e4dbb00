// Stand-in for the GDT (Tencent ads) SDK's error (outside code).
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
