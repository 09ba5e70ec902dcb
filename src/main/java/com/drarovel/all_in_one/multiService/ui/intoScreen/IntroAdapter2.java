package com.drarovel.all_in_one.multiService.ui.intoScreen;

import androidx.fragment.app.FragmentManager;

import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;

/** The intro's pages when the configuration has two intro screens. */
public class IntroAdapter2 extends IntroAdapter {
    public IntroAdapter2(FragmentManager fm, ModelAppConfiguration.DataBean.ThemeCofigBean theme) {
        super(fm, theme, 2);
    }
}
