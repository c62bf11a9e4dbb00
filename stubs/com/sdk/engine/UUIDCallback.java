// Stand-in for the risk-control engine SDK (outside code): receives the uuid and its type (1 new, 2 kept, 0 none).
package com.sdk.engine;

public interface UUIDCallback {
    void onResult(String uuid, int type);
}
