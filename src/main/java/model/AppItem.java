/*
 * Holds one listed app's title, link and image strings. The constructor sets them and getters read
 * them; the fields are package-private, not final.
 */
package model;

// An entry of the "More apps" list.
public class AppItem {
    String title, url, img;

    public AppItem(String title, String url, String img) {
        this.title = title;
        this.url = url;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
