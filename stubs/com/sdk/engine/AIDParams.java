// Stand-in for the risk-control engine SDK (outside code): the parameters the engine starts with.
package com.sdk.engine;

public class AIDParams {
    private IDParams idParams;

    public void setIDParams(IDParams params) {
        idParams = params;
    }

    public IDParams getIDParams() {
        return idParams;
    }
}
