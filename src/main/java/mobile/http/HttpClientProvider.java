/*
 * Hands out two process-wide HTTP clients, each created on first request. The short client has
 * 5-second connect and read timeouts, and the long client has 10-minute ones. Both allow 20
 * connections per host and 200 in total, and both ignore cookies. All methods are static and
 * synchronized on the class, so concurrent first callers create each client once, and
 * closeIdleConnections2 closes idle connections in both managers when the short client exists.
 */
package mobile.http;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * Lazily builds two clients, each with its own connection manager.
 */
public final class HttpClientProvider {
    /**
     * Manager for the short client only; initConnectionManager creates it lazily.
     */
    private static HttpConnectionManager connectionManager;
    private static HttpClient client;
    private static HttpClient longClient;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            initConnectionManager();
            // These params belong to this client's connection manager, so the limits and timeouts
            // apply to every connection it uses.
            HttpConnectionManagerParams msp = connectionManager.getParams();
            msp.setDefaultMaxConnectionsPerHost(20);
            msp.setMaxTotalConnections(200);
            // 5000 ms applies both to opening a connection and to waiting for data on it.
            msp.setConnectionTimeout(5000);
            msp.setSoTimeout(5000);

            HttpClientParams mcp = new HttpClientParams();
            mcp.setCookiePolicy("ignoreCookies");
            client = new HttpClient(mcp, connectionManager);
        }
        return client;
    }

    /**
     * Does nothing unless the short client exists; the long client is reached only through that
     * branch.
     */
    public static synchronized void closeIdleConnections2() {
        if (client != null) {
            // An idle time of 0 closes every idle connection, including those used by the
            // long-timeout client.
            client.getHttpConnectionManager().closeIdleConnections(0);
            if (longClient != null) {
                longClient.getHttpConnectionManager().closeIdleConnections(0);
            }
        }
    }

    public static synchronized HttpClient getLongTimeoutClient() {
        if (longClient == null) {
            initConnectionManager();
            // A separate manager, so long requests do not use connections from the short client's
            // pool.
            HttpConnectionManager longManager = new MultiThreadedHttpConnectionManager();
            HttpConnectionManagerParams msp = longManager.getParams();
            msp.setDefaultMaxConnectionsPerHost(20);
            msp.setMaxTotalConnections(200);
            // 10 * 60 * 1000 = 600000 ms, ten minutes, used for both the connect wait and the read
            // wait.
            int time = 10 * 60 * 1000;
            msp.setConnectionTimeout(time);
            msp.setSoTimeout(time);
            HttpClientParams mcp = new HttpClientParams();
            mcp.setCookiePolicy("ignoreCookies");
            longClient = new HttpClient(mcp, longManager);
        }
        return longClient;
    }

    private static synchronized void initConnectionManager() {
        if (connectionManager == null) {
            connectionManager = new MultiThreadedHttpConnectionManager();
        }
    }

}
