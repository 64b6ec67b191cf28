package android.support.v4.app;

/**
 * Stand-in for the plugin host SDK's fragment base in the support package (absent from support
 * 28): a support fragment that hands out its child fragment manager.
 */
public class CompatFragment extends Fragment {

	public FragmentManager getSupportChildFragmentManager() {
		return getChildFragmentManager();
	}
}
