package app.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the main tabs. The host activity is handed in when the fragment is created, so the
 * fragment can use it before it is attached.
 */
public class BaseFragment extends Fragment {
    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getHostActivity() {
        return activity;
    }
}
