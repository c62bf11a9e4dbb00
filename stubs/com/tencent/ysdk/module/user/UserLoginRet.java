// Stand-in for the Tencent YSDK (outside code): a sign-in answer (flag 0 = success).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String open_id = "";
    private final int loginType;

    public UserLoginRet(int flag, String openId, int loginType) {
        this.flag = flag;
        this.open_id = openId;
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
