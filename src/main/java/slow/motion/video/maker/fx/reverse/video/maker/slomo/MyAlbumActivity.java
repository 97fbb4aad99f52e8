/*
 * Shows a toolbar over a ViewPager of four album tabs. The adapter builds a new fragment for each
 * position and names the tab from TITLES, so position i in getItem must match TITLES[i]. Up
 * navigation simply goes back.
 */
package slow.motion.video.maker.fx.reverse.video.maker.slomo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import slow.motion.video.maker.fx.reverse.video.maker.slomo.Fragments.MuteVideoFragment;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Fragments.ReverseVideoFragment;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Fragments.SlowMotionFragment;
import slow.motion.video.maker.fx.reverse.video.maker.slomo.Fragments.TrimFragment;

/**
 * The saved videos, one tab for each folder that the editing screens write.
 */
public class MyAlbumActivity extends AppCompatActivity {

    /**
     * Its length is the tab count, and its order must follow the cases in getItem.
     */
    private static final String[] TITLES = {"Slow Motion", "Reverse", "Trim", "Mute"};
    Toolbar toolbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed; the other tabs
        // go no further than started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new SlowMotionFragment();
                    case 1:
                        return new ReverseVideoFragment();
                    case 2:
                        return new TrimFragment();
                    // getCount limits positions to 0 through 3, so default only ever receives 3,
                    // the Mute tab.
                    default:
                        return new MuteVideoFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up returns to whatever screen opened the album rather than to a declared parent.
        onBackPressed();
        return true;
    }
}
