package jaldalix.android.support.v4.app;

/**
 * The relocated support Fragment. androidx.fragment is not in this build; what its users need
 * (arguments, views, resources, getActivity) is the platform Fragment's.
 */
public class Fragment extends android.app.Fragment {
}
