package com.valdatro.zhinengjing.server;

/**
 * The stand-in API server that the tests share: started once, on the loopback port that the
 * build reserves for the run (test.server.port), where the app's server setting
 * (zhinengjing.server, set by the build too) points.
 */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("test.server.port"));
        }
        return server;
    }
}
