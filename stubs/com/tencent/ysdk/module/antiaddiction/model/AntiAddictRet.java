// Stand-in for the Tencent YSDK (outside code): an anti-addiction notice.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int type;
    public String title;
    public String content;
    public String url;

    public AntiAddictRet(int type, String title, String content, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
