// Picasso under another name that PlayerActivity uses: the same stand-in as la.r_2.
package imageloader;

import la.r_2;

public class ImageLoader extends r_2 {
    public static ImageLoader get() {
        return new ImageLoader();
    }

    public ImageRequest load(String path) {
        return new ImageRequest(e(path));
    }
}
