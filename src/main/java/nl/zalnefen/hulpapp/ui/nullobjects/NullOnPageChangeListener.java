/*
 * Page change listener whose three callbacks do nothing, so it can be passed where a ViewPager
 * listener is required but paging needs no reaction.
 */
package nl.zalnefen.hulpapp.ui.nullobjects;

import androidx.viewpager.widget.ViewPager;

public class NullOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
