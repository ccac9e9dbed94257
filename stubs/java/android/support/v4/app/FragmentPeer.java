// Part of the stand-in for the Android support library's Fragment (not served here): the platform
// android.app.Fragment that stands for a support Fragment in the platform FragmentManager and
// passes the platform's lifecycle calls on to it. Public with a public no-argument constructor
// because the platform re-creates fragments by class name when an activity is re-created; the
// support fragment's class is then read from the saved state and a new one is made.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentPeer extends android.app.Fragment {

    private static final String OWNER_CLASS = "android:support:fragment_class";

    /** The support fragment this one stands for; null only for a re-created peer before onCreate. */
    Fragment owner;

    public FragmentPeer() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (owner != null) {
            owner.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (owner == null) {
            owner = recreateOwner(savedInstanceState);
            if (owner == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                // Activity is the declared type, so a re-created fragment gets onAttach(Activity)
                // but never onAttach(Context), unlike the support library, which always calls
                // onAttach(Context).
                owner.onAttach(activity);
            }
        }
        owner.onCreate(savedInstanceState);
    }

    private Fragment recreateOwner(Bundle savedInstanceState) {
        String name = savedInstanceState == null ? null : savedInstanceState.getString(OWNER_CLASS);
        if (name == null) {
            return null;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(name).getConstructor().newInstance();
            fragment.peer = this;
            return fragment;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Unable to re-create fragment " + name
                    + ": make sure it has a public constructor without arguments", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return owner == null ? null : owner.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (owner != null) {
            owner.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (owner != null) {
            owner.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner != null) {
            owner.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (owner != null) {
            owner.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (owner != null) {
            // Only the owner's class name is saved; the support Fragment's own
            // onSaveInstanceState, which the library calls here, has no counterpart in this stub.
            outState.putString(OWNER_CLASS, owner.getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (owner != null) {
            owner.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (owner != null) {
            owner.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (owner != null) {
            owner.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (owner != null) {
            owner.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (owner != null) {
            owner.onDetach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (owner != null) {
            owner.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (owner != null) {
            owner.onLowMemory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (owner != null) {
            owner.onActivityResult(requestCode, resultCode, data);
        }
    }
}
