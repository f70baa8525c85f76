/*
 * Adds the home fragment once and finds it again by tag after recreation. Bottom-bar taps go to
 * openTab, which clears the back stack and asks the home fragment to open the chosen screen over
 * itself. When the stack empties, through a tab or through back presses, the listener restores the
 * app title and highlights tab 0.
 */
package lantevik.online.ringtone.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.fragment.FragmentHome;
import lantevik.online.ringtone.fragment.FragmentLatest;
import lantevik.online.ringtone.fragment.FragmentMost;
import lantevik.online.ringtone.fragment.FragmentRecent;
import lantevik.online.ringtone.ifSupported.IsRTL;
import lantevik.online.ringtone.ifSupported.IsScreenshot;

/**
 * Home in content_frame, off the back stack, with the other screens opened over it, and the
 * bottom bar: tab 0 home, 1 latest, 2 most popular, 4 recent.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate on both paths; openTab relies on it being non-null.
     */
    private FragmentHome fragmentHome;
    private TextView tv_nav_home, tv_nav_latest, tv_nav_most, tv_nav_restore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsRTL.ifSupported(this);
        IsScreenshot.ifSupported(this);
        setContentView(R.layout.activity_main);

        tv_nav_home = findViewById(R.id.tv_nav_home);
        tv_nav_latest = findViewById(R.id.tv_nav_latest);
        tv_nav_most = findViewById(R.id.tv_nav_most);
        tv_nav_restore = findViewById(R.id.tv_nav_restore);
        tv_nav_home.setOnClickListener(v -> openTab(0));
        tv_nav_latest.setOnClickListener(v -> openTab(1));
        tv_nav_most.setOnClickListener(v -> openTab(2));
        tv_nav_restore.setOnClickListener(v -> openTab(4));

        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager restores the home fragment itself, so adding it again
        // would stack a second copy. Instead it is looked up by the same tag it was added with.
        if (savedInstanceState == null) {
            fragmentHome = new FragmentHome();
            fm.beginTransaction().add(R.id.content_frame, fragmentHome, getString(R.string.nav_home)).commit();
        } else {
            fragmentHome = (FragmentHome) fm.findFragmentByTag(getString(R.string.nav_home));
        }
        // Runs on every back-stack change, but only the empty state is handled here.
        fm.addOnBackStackChangedListener(() -> {
            if (fm.getBackStackEntryCount() == 0) {
                getSupportActionBar().setTitle(getString(R.string.app_name));
                bottomNavigationView(0);
            }
        });
        bottomNavigationView(0);
    }

    private void openTab(int i) {
        // Popping everything first means a tab never stacks on top of another tab. For tab 0 this
        // pop is all that happens; if anything was popped, the listener then resets the title and
        // highlight.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (i == 1) {
            fragmentHome.loadFragHome(new FragmentLatest(), getString(R.string.latest), 1);
        } else if (i == 2) {
            fragmentHome.loadFragHome(new FragmentMost(), getString(R.string.most), 2);
        } else if (i == 4) {
            fragmentHome.loadFragHome(new FragmentRecent(), getString(R.string.recent), 4);
        }
    }

    /**
     * tabs and views are parallel arrays, so a tab id maps to its view by index. For example, i =
     * 4 selects views[3] (tv_nav_restore) and deselects the rest. An id not in tabs, such as 3,
     * leaves every tab unselected.
     */
    public void bottomNavigationView(int i) {
        int[] tabs = {0, 1, 2, 4};
        TextView[] views = {tv_nav_home, tv_nav_latest, tv_nav_most, tv_nav_restore};
        for (int t = 0; t < tabs.length; t++) {
            views[t].setSelected(tabs[t] == i);
            views[t].setTextColor(ContextCompat.getColor(this, tabs[t] == i ? R.color.colorAccentLight : R.color.subTitleLight));
        }
    }
}
