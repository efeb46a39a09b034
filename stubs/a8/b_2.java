// Stand-in for Play Core's InstallStateUpdatedListener.
package a8;

import com.google.android.play.core.install.InstallState;

public interface b_2 {
    void onStateUpdate(InstallState state);
}
