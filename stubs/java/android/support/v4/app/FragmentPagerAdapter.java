// Stand-in for the Android support library's FragmentPagerAdapter (not served here): a
// PagerAdapter whose pages are fragments. Each page's fragment is added (through the platform
// FragmentManager) into the ViewPager, tagged with the pager's id and the position; a page that
// leaves the pager's range is detached (kept with its state) and attached again when it returns.
// The page shown gets setUserVisibleHint(true), the others false, before their views are made.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager manager;
    private android.app.FragmentTransaction pending;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.manager = fm;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pending == null) {
            pending = manager.platform.beginTransaction();
        }
        // The position is used as is; the library builds this tag from getItemId(position), which
        // a subclass may override.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            pending.attach(fragment.peer);
        } else {
            fragment = getItem(position);
            pending.add(container.getId(), fragment.peer, tag);
        }
        if (fragment != primary) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pending == null) {
            pending = manager.platform.beginTransaction();
        }
        pending.detach(((Fragment) object).peer);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                // The library also switches menu visibility here; this stub sets only the hint.
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            android.app.FragmentTransaction t = pending;
            pending = null;
            try {
                t.commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                // The manager is running other transactions (the pager was filled from a
                // fragment's lifecycle call): these run right after them.
                t.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
