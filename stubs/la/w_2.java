// Picasso's RequestCreator under its shrunk-build name (d placeholder, b.a(w, h) resize, b(view) into): hands on to Picasso 2.8.
package la;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class w_2 {
    final RequestCreator creator;
    public int d;
    public final Resize b = new Resize();

    w_2(RequestCreator creator) {
        this.creator = creator;
    }

    public w_2 d(int placeholder) {
        d = placeholder;
        return this;
    }

    public void b(ImageView target) {
        if (d != 0) {
            creator.placeholder(d);
        }
        creator.into(target);
    }

    public final class Resize {
        public void a(int width, int height) {
            creator.resize(width, height);
        }
    }
}
