/*
 * Stand-in for the host program's comm proxy: the handhelds are the lines of a plain text file,
 * polled every second, so adding or removing a line connects or disconnects a handheld.
 *
 * File format, one handheld a line ('#' starts a comment):
 *   <name> <cradle ID>                a handheld on USB, in the wireless cradle of that ID
 *   <name> unsupported wireless|usb   a handheld of a kind the program does not support
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class FileCommProxy implements ICommProxy {

    private static final Logger LOG = Logger.getLogger(FileCommProxy.class.getName());
    private static final int POLL_MS = 1000;

    private final String fileName;
    private final List<INodeConnectionListener> listeners = new CopyOnWriteArrayList<INodeConnectionListener>();
    private Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private Map<String, UnsupportedNode> unsupportedNodes = new LinkedHashMap<String, UnsupportedNode>();
    private final Map<String, String> networkNames = new ConcurrentHashMap<String, String>();

    /**
     * @param fileName the handhelds file; null or a missing file means no handheld
     */
    public FileCommProxy(String fileName) {
        this.fileName = fileName;
        poll();
        Thread poller = new Thread("Handhelds file poller") {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    poll();
                }
            }
        };
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Reads the file again and tells the listeners of every handheld that came or went.
     */
    synchronized void poll() {
        Map<String, Node> newNodes = new LinkedHashMap<String, Node>();
        Map<String, UnsupportedNode> newUnsupported = new LinkedHashMap<String, UnsupportedNode>();
        for (String line : readLines()) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            try {
                if (words.length == 2) {
                    Node old = nodes.get(words[0]);
                    int cradleId = Integer.parseInt(words[1]);
                    newNodes.put(words[0], (old != null && old.cradleId == cradleId) ? old : new Node(words[0], cradleId));
                } else if (words.length == 3 && words[1].equals("unsupported")) {
                    UnsupportedNode old = unsupportedNodes.get(words[0]);
                    boolean wireless = words[2].equals("wireless");
                    newUnsupported.put(words[0], (old != null && old.wireless == wireless) ? old : new UnsupportedNode(words[0], wireless));
                }
            } catch (NumberFormatException e) {
                LOG.warning("Handhelds file: cradle ID is not a number in '" + line + "'");
            }
        }
        Map<String, Node> oldNodes = nodes;
        Map<String, UnsupportedNode> oldUnsupported = unsupportedNodes;
        nodes = newNodes;
        unsupportedNodes = newUnsupported;
        for (Node node : oldNodes.values()) {
            if (newNodes.get(node.name) != node) {
                for (INodeConnectionListener listener : listeners) {
                    listener.nodeDisconnected(node);
                }
            }
        }
        for (UnsupportedNode node : oldUnsupported.values()) {
            if (newUnsupported.get(node.name) != node) {
                for (INodeConnectionListener listener : listeners) {
                    listener.unsupportedNodeDisconnected(node);
                }
            }
        }
        for (Node node : newNodes.values()) {
            if (oldNodes.get(node.name) != node) {
                for (INodeConnectionListener listener : listeners) {
                    listener.nodeConnected(node);
                }
            }
        }
        for (UnsupportedNode node : newUnsupported.values()) {
            if (oldUnsupported.get(node.name) != node) {
                for (INodeConnectionListener listener : listeners) {
                    listener.unsupportedNodeConnected(node);
                }
            }
        }
    }

    private List<String> readLines() {
        try {
            return (fileName == null) ? new ArrayList<String>() : Files.readAllLines(Paths.get(fileName));
        } catch (IOException e) {
            return new ArrayList<String>();
        }
    }

    public synchronized INodeID[] getConnectedNodes() {
        return nodes.values().toArray(new INodeID[0]);
    }

    public synchronized IUnsupportedNodeID[] getUnsupportedConnectedNodes() {
        return unsupportedNodes.values().toArray(new IUnsupportedNodeID[0]);
    }

    public INodeInfo getNodeInfoCached(INodeID nodeId) {
        return (Node) nodeId;
    }

    public synchronized INodeInfo getNodeInfo(INodeID nodeId) throws NodeCommException, NodeNotResponsiveException {
        if (!nodes.containsValue(nodeId)) {
            throw new NodeNotResponsiveException("Handheld not connected: " + nodeId);
        }
        return (Node) nodeId;
    }

    public void sendNetworkNameToNode(INodeID nodeId, String networkName) throws NodeNotResponsiveException {
        synchronized (this) {
            if (!nodes.containsValue(nodeId)) {
                throw new NodeNotResponsiveException("Handheld not connected: " + nodeId);
            }
        }
        networkNames.put(nodeId.toString(), networkName);
        LOG.info("Network name '" + networkName + "' sent to handheld " + nodeId);
    }

    /**
     * @return the network name last sent to the named handheld, or null
     */
    public String getNetworkNameSentTo(String nodeName) {
        return networkNames.get(nodeName);
    }

    public void addNodeConnectionListener(INodeConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeNodeConnectionListener(INodeConnectionListener listener) {
        listeners.remove(listener);
    }

    private static class Node implements INodeID, INodeInfo, INodeInfo.IWirelessInfo {
        final String name;
        final int cradleId;

        Node(String name, int cradleId) {
            this.name = name;
            this.cradleId = cradleId;
        }

        public IWirelessInfo getWirelessInfo() {
            return this;
        }

        public int getCradleId() {
            return cradleId;
        }

        public String toString() {
            return name;
        }
    }

    private static class UnsupportedNode implements IUnsupportedNodeID {
        final String name;
        final boolean wireless;

        UnsupportedNode(String name, boolean wireless) {
            this.name = name;
            this.wireless = wireless;
        }

        public boolean isWireless() {
            return wireless;
        }

        public String toString() {
            return name;
        }
    }
}
