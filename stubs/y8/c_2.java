// Stand-in for Firebase's DatabaseError (b(): as an exception).
package y8;

public class c_2 {
    final String message;

    public c_2(String message) {
        this.message = message;
    }

    public d_2 b() {
        return new d_2("Firebase Database error: " + message);
    }
}
