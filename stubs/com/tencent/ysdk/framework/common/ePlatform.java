// Stand-in for the Tencent YSDK (outside code): the platforms a user signs in with.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
