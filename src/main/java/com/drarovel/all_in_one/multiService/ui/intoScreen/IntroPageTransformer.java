package com.drarovel.all_in_one.multiService.ui.intoScreen;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Fades an intro page in and out as it slides, and lets its texts trail the picture a little. */
public class IntroPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset);
        View title = page.findViewById(com.drarovel.all_in_one.R.id.intro_title);
        View text = page.findViewById(com.drarovel.all_in_one.R.id.intro_text);
        if (title != null && text != null) {
            title.setTranslationX(position * page.getWidth() / 4f);
            text.setTranslationX(position * page.getWidth() / 2f);
        }
    }
}
