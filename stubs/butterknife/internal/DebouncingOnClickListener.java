// Stand-in for ButterKnife's DebouncingOnClickListener: drops a click that comes while the
// previous one is still being handled on the main thread (until the main looper runs again).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean enabled = true;
    private static final Runnable ENABLE = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        // A re-enable that the looper dropped (its queue was cleared) does not keep clicks off.
        if (enabled || !MAIN.hasCallbacks(ENABLE)) {
            enabled = false;
            MAIN.post(ENABLE);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
