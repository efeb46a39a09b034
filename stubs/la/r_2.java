// Picasso under its shrunk-build name (d() get, e(path) load, f() load nothing): hands on to Picasso 2.8.
package la;

import com.squareup.picasso.Picasso;

public class r_2 {
    public static r_2 d() {
        return new r_2();
    }

    public w_2 e(String path) {
        return new w_2(Picasso.get().load(path));
    }

    public w_2 f() {
        return e(null);
    }
}
