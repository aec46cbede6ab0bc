/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

/**
 * Told when handhelds connect and disconnect.
 */
public interface INodeConnectionListener {

    void nodeConnected(INodeID nodeId);

    void nodeDisconnected(INodeID nodeId);

    void unsupportedNodeConnected(IUnsupportedNodeID nodeId);

    void unsupportedNodeDisconnected(IUnsupportedNodeID nodeId);
}
