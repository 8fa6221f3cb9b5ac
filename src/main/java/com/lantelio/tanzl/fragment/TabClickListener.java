/*
 * Switches the main screen when a bottom tab is clicked. Every click first hides the child
 * fragments; the main and history tabs then work on the map view, while the guard and set tabs
 * hide the map and switch to their own fragment.
 */
package com.lantelio.tanzl.fragment;

import android.view.View;

import com.lantelio.tanzl.R;

// Tab的监听
class TabClickListener implements View.OnClickListener {
    final MainFragment fragment;

    TabClickListener(MainFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onClick(View v) {
        fragment.hideChildFragments();
        switch (v.getId()) {

            case R.id.mainmain_rb:

                // pagerAction records the active tab. Handlers check for 2 (history) to keep the
                // main layout and location hidden.
                fragment.pagerAction = 1;
                fragment.resetMainView();
                break;

            case R.id.guard_rb:
                // The guard and set tabs leave pagerAction unchanged, so checks for 2 elsewhere
                // still see the previous tab.
                fragment.mapView.setVisibility(View.INVISIBLE);
                MainFragment.switchFragment("guardFragment",
                        fragment.guardFragment);
                // The guard screen is told to refresh with message 1 only when its instance
                // exists.
                if (GuardFragment.instance != null) {
                    GuardFragment.instance.refreshHandler
                            .sendEmptyMessage(1);
                }
                break;

            case R.id.history_rb:
                if (fragment.mapPopup != null) {
                    fragment.mapPopup.cancel();
                }
                fragment.pagerAction = 2;

                fragment.showTrackView();
                break;

            case R.id.set_rb:
                fragment.mapView.setVisibility(View.INVISIBLE);
                MainFragment.switchFragment("setFragment",
                        fragment.setFragment);
                break;
        }
    }
}
