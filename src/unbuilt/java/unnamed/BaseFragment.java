/*
 * Fragment base that inflates one fixed layout and works with its host activity. onCreate adjusts
 * two host views for mode 2, and onCreateView asks the host to prepare content before inflating.
 * The host must be a JoypleMainActivity, because it is cast to that type.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.common.log.JoypleLogger;

public abstract class BaseFragment extends Fragment {

    public ActivityHost host;
    public final FragmentConfig config;
    public final int layoutResId;

    public View rootView;

    public BaseFragment(ActivityHost host, FragmentConfig config, int layoutResId) {
        this.host = host;
        this.config = config;
        this.layoutResId = layoutResId;
    }

    /**
     * 호스트 액티비티를 종료
     */
    public final void finishHostActivity() {
        ((JoypleMainActivity) host).finish();
    }

    public final void initialize() {
        host.prepareContent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityHost) {
            host = (ActivityHost) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment object, and with it config and rootView, across activity
        // recreation; onAttach points host at the new activity.
        setRetainInstance(true);

        JoypleMainActivity activity = (JoypleMainActivity) host;

        // Mode 2 shows view k and hides m but keeps its space (INVISIBLE, not GONE); any other
        // mode leaves both views as they are.
        if (config.mode == 2) {
            if (activity.k != null) activity.k.setVisibility(View.VISIBLE);
            if (activity.m != null) activity.m.setVisibility(View.INVISIBLE);
        }

        JoypleLogger.k("[BaseFragment] onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout check, so the host prepares content even when no view is
        // inflated.
        initialize();

        // A layoutResId of -1 means no layout is available; returning null leaves the fragment
        // without a view.
        if (layoutResId == -1) {
            JoypleLogger.c("[BaseFragment] Galvano.getStaticContext() is null");
            return null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

}
