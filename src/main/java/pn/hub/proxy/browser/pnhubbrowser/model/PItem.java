/*
 * Immutable holder for one proxy entry. The port is kept as text, so parsing it into a number
 * falls to the code that reads it.
 */
package pn.hub.proxy.browser.pnhubbrowser.model;

/**
 * A proxy of the list: host, port and the country's display name.
 */
public class PItem {
    public final String host;
    public final String port;
    public final String name;

    public PItem(String host, String port, String name) {
        this.host = host;
        this.port = port;
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getName() {
        return name;
    }
}
