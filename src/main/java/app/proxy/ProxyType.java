/*
 * Two proxy modes, each tied to a lowercase label that toString returns.
 */
package app.proxy;

public enum ProxyType {
    HTML("html"), NATIVE("native");

    public final String type;

    ProxyType(String type) {
        this.type = type;
    }


    @Override
    public final String toString() {
        return type;
    }
}
