/*
 * The profile screen: a toolbar with an up arrow above a pager of two tabs, the first holding
 * UserInformation and the second UserCourses.
 */
package com.jalrorel.sho;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrorel.fragments.UserCourses;
import com.jalrorel.fragments.UserInformation;

/**
 * The user's profile: two tabs, the profile fields (UserInformation) and the user's courses
 * (UserCourses). Each fragment loads its own data when it resumes.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only valid after setSupportActionBar, which makes the toolbar the action bar; the arrow
        // it shows arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        title.setText(R.string.profile_title);

        ViewPager viewPager = findViewById(R.id.profile_pager);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // after a recreation the restored fragments are reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new UserInformation();
                }
                // getCount limits positions to 0 and 1, so 1 is the only other case.
                return new UserCourses();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.profile_tab_information);
                }
                return getString(R.string.profile_tab_courses);
            }
        });

        TabLayout tabs = findViewById(R.id.profile_tabs);
        // The tab labels come from the adapter's getPageTitle, in position order.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back, so it returns to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
