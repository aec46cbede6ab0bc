/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

/**
 * The host program's link to the handhelds connected to the computer.
 */
public interface ICommProxy {

    INodeID[] getConnectedNodes();

    IUnsupportedNodeID[] getUnsupportedConnectedNodes();

    /**
     * @return the node's information as last read, without asking the node
     */
    INodeInfo getNodeInfoCached(INodeID nodeId);

    /**
     * @return the node's information, asked of the node
     */
    INodeInfo getNodeInfo(INodeID nodeId) throws NodeCommException, NodeNotResponsiveException;

    void sendNetworkNameToNode(INodeID nodeId, String networkName) throws NodeNotResponsiveException;

    void addNodeConnectionListener(INodeConnectionListener listener);

    void removeNodeConnectionListener(INodeConnectionListener listener);
}
