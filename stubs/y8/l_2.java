// Stand-in for Firebase's keepSynced(true) operation: the whole tree is held in memory, so it is always in sync.
package y8;

public class l_2 implements Runnable {
    public l_2(e_2 reference) {
    }

    @Override
    public void run() {
    }
}
