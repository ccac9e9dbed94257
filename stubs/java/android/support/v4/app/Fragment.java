// Stand-in for the Android support library's Fragment (not served here). Built on the platform's
// android.app.Fragment: the platform's getActivity() is final and returns Activity, so this class
// cannot extend it; instead each support Fragment owns a platform fragment (FragmentPeer) that the
// platform FragmentManager adds, shows, hides and removes, and that passes every lifecycle call
// (onAttach ... onDetach, onHiddenChanged, onActivityResult) on to this fragment's overridable
// methods. Accessors (arguments, activity, context, view, added, visibility hint) read the peer.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** The platform fragment that stands for this one in the platform FragmentManager. */
    FragmentPeer peer;
    private FragmentManager childManager;

    public Fragment() {
        peer = new FragmentPeer();
        peer.owner = this;
    }

    // ---- lifecycle, called through the peer; subclasses override them ----

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            onAttach((Activity) context);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onLowMemory() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- state ----

    /** Called by FragmentPagerAdapter: true for the page shown, false for the others. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        peer.setUserVisibleHint(isVisibleToUser);
    }

    public void setArguments(Bundle args) {
        peer.setArguments(args);
    }

    public final Bundle getArguments() {
        return peer.getArguments();
    }

    /** The hosting activity, or null while the fragment is not attached. */
    public final FragmentActivity getActivity() {
        Activity activity = peer.getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context getContext() {
        return peer.getContext();
    }

    public final Resources getResources() {
        return peer.getResources();
    }

    public View getView() {
        return peer.getView();
    }

    public final boolean isAdded() {
        return peer.isAdded();
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return peer.getLayoutInflater();
    }

    /** The manager of the fragments nested in this one. */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(peer.getChildFragmentManager());
        }
        return childManager;
    }

    /** The support fragment this one is nested in, or null. */
    public final Fragment getParentFragment() {
        return ownerOf(peer.getParentFragment());
    }

    public void startActivity(Intent intent) {
        peer.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        peer.startActivityForResult(intent, requestCode);
    }

    static Fragment ownerOf(android.app.Fragment platform) {
        return platform instanceof FragmentPeer ? ((FragmentPeer) platform).owner : null;
    }
}
