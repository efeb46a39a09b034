// Stand-in for Firebase's keepSynced(true) operation: the whole tree is held in memory, so it is always in sync.
package y8;

public class l_2 implements Runnable {
    final e_2 reference;

    public l_2(e_2 reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
    }
}
