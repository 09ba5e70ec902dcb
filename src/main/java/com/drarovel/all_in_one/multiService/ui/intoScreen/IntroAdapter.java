/*
 * Supplies intro pages to a ViewPager. getCount reports the page count fixed at construction, and
 * getItem builds a new Page whose arguments carry the theme logo and the title and text resource
 * IDs for that position. Page reads these back in onCreateView. The public constructor fixes three
 * pages, and the package-private one takes any count.
 */
package com.drarovel.all_in_one.multiService.ui.intoScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;

/**
 * The intro's pages when the configuration has three intro screens: each shows the app's logo and
 * one of the intro texts. IntroAdapter2 and IntroAdapter3 show two pages, or as many as there are.
 */
public class IntroAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3};
    private static final int[] TEXTS = {R.string.intro_text_1, R.string.intro_text_2, R.string.intro_text_3};

    private final ModelAppConfiguration.DataBean.ThemeCofigBean theme;
    private final int pages;

    public IntroAdapter(FragmentManager fm, ModelAppConfiguration.DataBean.ThemeCofigBean theme) {
        this(fm, theme, 3);
    }

    IntroAdapter(FragmentManager fm, ModelAppConfiguration.DataBean.ThemeCofigBean theme, int pages) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.theme = theme;
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("logo", theme.getUser_app_logo());
        // The modulo wraps positions past three, so position 4 reuses the second title and text
        // and counts above three never overrun the arrays.
        arguments.putInt("title", TITLES[position % TITLES.length]);
        arguments.putInt("text", TEXTS[position % TEXTS.length]);
        Page page = new Page();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return pages;
    }

    /** One intro page. */
    public static class Page extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.page_intro, container, false);
            // Glide is bound to this page's lifecycle, so loading stops when the page goes away.
            Glide.with(this).load(requireArguments().getString("logo")).into((ImageView) view.findViewById(R.id.intro_logo));
            ((TextView) view.findViewById(R.id.intro_title)).setText(requireArguments().getInt("title"));
            ((TextView) view.findViewById(R.id.intro_text)).setText(requireArguments().getInt("text"));
            return view;
        }
    }
}
