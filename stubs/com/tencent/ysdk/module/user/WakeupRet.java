// Stand-in for the Tencent YSDK (outside code): a wake-up answer (the stand-in sends none).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
