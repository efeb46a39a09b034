// Stand-in for Firebase's Repo (firebase-database is not served, and is a server): the database tree,
// read once from the JSON file that the "firebase.data" setting names, held in memory. Value listeners
// get the node's snapshot on the main thread; a tree that can't be read reaches onCancelled.
package d9;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import l9.b_2;

public class v_2 {
    JSONObject root;
    Exception failure;
    final List<r0_2> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public v_2(String file) {
        try {
            root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            failure = e;
        }
    }

    // Runs a repo operation; the whole tree is here, so it runs at once.
    public void h(Runnable operation) {
        operation.run();
    }

    // The value at a path: a JSONObject, a leaf value, or null when there is none.
    public Object valueAt(l_2 path) {
        Object node = root;
        for (b_2 key : path.keys) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key.a) : null;
        }
        return node;
    }

    public void add(r0_2 registration) {
        registrations.add(registration);
        // Delivers once, while Firebase calls a value listener again on every later change.
        mainHandler.post(() -> {
            if (registrations.contains(registration)) {
                registration.deliver(failure);
            }
        });
    }

    public void remove(y8.n_2 listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }
}
