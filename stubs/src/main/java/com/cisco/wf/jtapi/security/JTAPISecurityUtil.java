package com.cisco.wf.jtapi.security;

import com.cisco.cluster.Node;

/**
 * Stand-in for the engine's JTAPI security helper: names the CAPF profile instance of a node's
 * JTAPI provider ("&lt;host&gt;_JTAPI") or of its resource manager provider ("&lt;host&gt;_RmCm").
 */
public final class JTAPISecurityUtil {

    private JTAPISecurityUtil() {
    }

    public static String getCAPFInstaneId(Node node, boolean isRmCm) {
        return node.getComputerName() + (isRmCm ? "_RmCm" : "_JTAPI");
    }
}
