package com.obreno.library.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obreno.library.R;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.utils.ChangeColorThemeManager;

/**
 * Main screen frame: a drawer with the navigation view, a toolbar that opens it, a tips banner,
 * and pages switched by the tabs at the bottom (no swiping between pages). A subclass fills
 * pageIcons, pageTitles and pageFragments (same length and order) in its onCreate; the tabs are
 * built from them once onCreate has run, and the first page is shown.
 */
public class BaseMainNoScrollActivity extends BaseActivity {
    protected int[] pageIcons;
    protected String[] pageTitles;
    protected Fragment[] pageFragments;
    protected Toolbar toolbar;
    protected NavigationView navigationView;
    /** The page on screen, or null before the first one is shown. */
    protected Fragment mCurrentFragment;

    private TabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_main_no_scroll);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.nav_view);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        mTabs = findViewById(R.id.main_tabs);
        // The selected tab takes the theme colour.
        int selected = ChangeColorThemeManager.newInstance().getBottomBarSelectedColor();
        int normal = ContextCompat.getColor(this, R.color.bottom_color_normal);
        mTabs.setTabTextColors(normal, selected);
        mTabs.setTabIconTint(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal}));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (pageFragments == null || mTabs.getTabCount() > 0) {
            return;
        }
        for (int i = 0; i < pageFragments.length; i++) {
            TabLayout.Tab tab = mTabs.newTab().setText(pageTitles[i]);
            if (pageIcons != null && pageIcons[i] != 0) {
                tab.setIcon(pageIcons[i]);
            }
            mTabs.addTab(tab, false);
        }
        if (pageFragments.length > 0) {
            mTabs.getTabAt(0).select();
        }
    }

    /**
     * Shows page index: the page before it is detached (its view goes, the fragment stays), the
     * toolbar comes back (a page may hide it) with the page's title and the page's own actions.
     */
    protected void showPage(int index) {
        Fragment fragment = pageFragments[index];
        if (fragment == mCurrentFragment) {
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        toolbar.setTitle(pageTitles[index]);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            ft.detach(mCurrentFragment);
        } else {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            if (restored != null && restored != fragment) {
                ft.remove(restored);
            }
        }
        if (fragment.isDetached()) {
            ft.attach(fragment);
        } else if (!fragment.isAdded()) {
            ft.add(R.id.main_fragment_container, fragment);
        }
        ft.commitNow();
        mCurrentFragment = fragment;
        fragment.setHasOptionsMenu(true);
        invalidateOptionsMenu();
    }

    /** Shows the banner under the toolbar; a tap runs onClickListener, then hides it. */
    public void showMainTips(String tips, final View.OnClickListener onClickListener) {
        final LinearLayout container = findViewById(R.id.main_tips_container);
        ((TextView) findViewById(R.id.main_tips_text)).setText(tips);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                container.setVisibility(View.GONE);
            }
        });
        container.setVisibility(View.VISIBLE);
    }
}
