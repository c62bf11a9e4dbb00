// Stand-in for the risk-control engine SDK (outside code): the app's source of device ids.
package com.sdk.engine;

import java.util.List;

public interface IDParams {
    List getIDList();

    String getOaid();
}
