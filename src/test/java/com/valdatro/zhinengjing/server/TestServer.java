package com.valdatro.zhinengjing.server;

/**
 * The stand-in API server that the tests share: started once, on the loopback port that the
 * build reserves for the run (test.server.port), where the app's server setting
 * (zhinengjing.server, set by the build too) points.
 */
public final class TestServer {

    /** Where the copy of this class that serves the port leaves the means to stop its server. */
    private static final String STOP = "test.server.stop";

    private static ApiServer server;
    private static boolean serving;

    private TestServer() {
    }

    public static synchronized ApiServer start() throws Exception {
        if (server == null || !serving) {
            // Each Robolectric sandbox (tests of another graphics mode, say) loads its own copy of
            // this class: the copy that needs the server stops the other's and takes the port.
            Runnable other = (Runnable) System.getProperties().get(STOP);
            if (other != null) {
                other.run();
            }
            server = ApiServer.start(Integer.getInteger("test.server.port"));
            serving = true;
            System.getProperties().put(STOP, (Runnable) TestServer::stop);
        }
        return server;
    }

    private static synchronized void stop() {
        server.stop();
        serving = false;
    }
}
