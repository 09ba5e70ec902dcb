/*
 * Full-screen swipeable viewer for the photo URLs in the "images_list" extra, opening at
 * "selected_position". Each page is a FragmentPhotoViewer built for one URL by the inner adapter.
 * The arrows move the pager one page at a time. The page listener hides the arrow at either end,
 * and hides both arrows when there is only one photo.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.fragements.FragmentPhotoViewer;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

import java.util.ArrayList;

public class PhotoViewerActivity extends BaseActivity {
    @BindView(R.id.viewpager_photos)
    ViewPager viewpager_photos;
    @BindView(R.id.arrow_left)
    AppCompatImageView arrow_left;
    @BindView(R.id.arrow_right)
    AppCompatImageView arrow_right;
    /**
     * Backing list for the adapter. The adapter keeps this same reference rather than a copy.
     */
    ArrayList<String> photo_urllist=new ArrayList<>();
    int selected_position;
    /**
     * Replaced in onCreate by the Intent extra. The "images_list" extra is required: without it,
     * the loop at 527 throws NullPointerException.
     */
    ArrayList<String> images_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        ButterKnife.bind(this);

        images_list = getIntent().getStringArrayListExtra("images_list");
        selected_position=getIntent().getIntExtra("selected_position",0);

        for (int i = 0; i<images_list.size(); i++){
            photo_urllist.add(images_list.get(i));
        }
        // Both arrows are hidden up front for a single photo, since onPageScrolled may not have
        // fired yet.
        if (photo_urllist.size() == 1){
            arrow_left.setVisibility(View.INVISIBLE);
            arrow_right.setVisibility(View.INVISIBLE);
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // neighbouring pages stay started.
        ViewPagerPhotoAdapter viewpagerAdapter = new ViewPagerPhotoAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,photo_urllist);

        viewpager_photos.setAdapter(viewpagerAdapter);
        // ViewPager clamps an out-of-range selected_position to the valid page range.
        viewpager_photos.setCurrentItem(selected_position);


        arrow_left.setOnClickListener(view -> {
            // On the first page this asks for -1, which ViewPager clamps to 0.
            viewpager_photos.setCurrentItem(viewpager_photos.getCurrentItem() - 1);

        });
        arrow_right.setOnClickListener(view -> {
            viewpager_photos.setCurrentItem(viewpager_photos.getCurrentItem() + 1);
        });
        viewpager_photos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (photo_urllist.size()==1){
                    arrow_left.setVisibility(View.INVISIBLE);
                    arrow_right.setVisibility(View.INVISIBLE);
                }else {
                    if (position==photo_urllist.size()-1){
                        arrow_right.setVisibility(View.INVISIBLE);
                        arrow_left.setVisibility(View.VISIBLE);

                    }else if (position==0){
                        arrow_right.setVisibility(View.VISIBLE);
                        arrow_left.setVisibility(View.INVISIBLE);

                    }else{
                        arrow_right.setVisibility(View.VISIBLE);
                        arrow_left.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * getItem is called only when the FragmentManager has no fragment for a position yet; existing
     * ones are reused.
     */
    class ViewPagerPhotoAdapter extends FragmentPagerAdapter {
        ArrayList<String> photo_urllist;

        public ViewPagerPhotoAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<String> photo_urllist) {
            super(fm, behavior);
            this.photo_urllist=photo_urllist;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            return FragmentPhotoViewer.newInstance(photo_urllist.get(position));
        }

        @Override
        public int getCount() {
            return photo_urllist.size();
        }
    }

}
