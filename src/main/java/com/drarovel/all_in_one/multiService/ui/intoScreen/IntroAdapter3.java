package com.drarovel.all_in_one.multiService.ui.intoScreen;

import androidx.fragment.app.FragmentManager;

import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;

/** The intro's pages for any other number of intro screens: one page each, and one at least. */
public class IntroAdapter3 extends IntroAdapter {
    public IntroAdapter3(FragmentManager fm, ModelAppConfiguration.DataBean.ThemeCofigBean theme) {
        super(fm, theme, Math.max(1, theme.getUser_intro_screen() == null ? 0 : theme.getUser_intro_screen().size()));
    }
}
