/*
 * Base activity for dashboard screens; subclasses choose whether the action bar is hidden and
 * whether a content banner is shown. On creation it either hides the bar or finds this activity's
 * position in getActivityClasses by matching class names. It then loads the optional banner and
 * notifies the ad loader. The options menu gets an always-shown share item, and other items go to
 * the shared menu handler.
 */
package com.mivorio.dev623845.app680954;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    protected abstract boolean hidesActionBar();

    protected abstract boolean hasContentAd();

    private ImageView headerImage;

    /**
     * Position of this class in getActivityClasses; stays -1 when the bar is hidden or no name
     * matches.
     */
    int activityIndex=-1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.hide();
        } else {
            // Determine which activity we are.
            if (activityIndex == -1) {
                String[] activityClasses = getActivityClasses();
                String fullName = getClass().getName();

                // Entries are names relative to the package, so an entry X matches the class named
                // package plus ".X".
                String prefix = getPackageName() + ".";

                for (int i=0; i<activityClasses.length; i++) {
                    if (fullName.equals(prefix + activityClasses[i])) {
                        activityIndex = i;
                        break;
                    }
                }
            }
        }

        if (hasContentAd()) {
            // Needs the content view to hold a LinearLayout with id contentAdLayout; a view of
            // another type fails the cast.
            LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
            AdLoader.loadBanner(this, layout, AdSizes.Placement.CONTENT);
        }

        AdLoader.onActivityCreated();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after inflation, so it comes on top of the inflated menu items.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (headerImage != null) {
            // Clearing and killing the reference makes sure it is not going to stick around in memory.
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(DeviceFeatures.createShareIntent(this));
                return true;
            default:
                // The handler returns true when it used the item; otherwise the superclass gets
                // it.
                if (!MenuActionHandler.handleOptionsItem(this, item)) {
                    return super.onOptionsItemSelected(item);
                } else {
                    return true;
                }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
