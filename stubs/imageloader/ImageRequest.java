// Picasso's RequestCreator under another name that PlayerActivity uses: hands on to la.w_2.
package imageloader;

import android.widget.ImageView;

import la.w_2;

public class ImageRequest {
    final w_2 request;

    ImageRequest(w_2 request) {
        this.request = request;
    }

    public ImageRequest placeholder(int placeholder) {
        request.d(placeholder);
        return this;
    }

    public void into(ImageView target) {
        request.b(target);
    }
}
