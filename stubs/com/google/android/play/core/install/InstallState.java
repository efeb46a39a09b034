// Stand-in for Play Core's InstallState (c(): the install status).
package com.google.android.play.core.install;

public class InstallState {
    final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int c() {
        return status;
    }
}
