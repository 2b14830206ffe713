/*
 * Immutable holder for one saved tab row. img stays as Base64 text, so turning it into an image
 * falls to the code that reads it.
 */
package pn.hub.proxy.browser.pnhubbrowser.model;

/**
 * A row of table tab: its url, title and Base64 screenshot.
 */
public class TabItem {
    public final String url;
    public final String title;
    public final String img;

    public TabItem(String url, String title, String img) {
        this.url = url;
        this.title = title;
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
