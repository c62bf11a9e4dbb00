// Stand-in for the GDT (Tencent ads) SDK's ad size (outside code): -1 full width, -2 automatic height.
package com.qq.e.ads.nativ

class ADSize(val width: Int, val height: Int)
