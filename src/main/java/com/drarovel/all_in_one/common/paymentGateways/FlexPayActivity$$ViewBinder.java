/*
 * Fills each view field of a FlexPayActivity from its layout when the activity is bound, and
 * clears those fields again on unbind. Every lookup is required, so a layout missing any of these
 * ids fails at bind time.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

public class FlexPayActivity$$ViewBinder<T extends FlexPayActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls finds the view by id in the source and casts it to the field's declared
     * type. The quoted description names the field in the error the finder raises when the id is
     * missing or the type does not match.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.Proceed, "field 'Proceed'");
        target.Proceed = finder.castView(view, R.id.Proceed, "field 'Proceed'");
        view = finder.findRequiredView(source, R.id.backIcon, "field 'backIcon'");
        target.backIcon = finder.castView(view, R.id.backIcon, "field 'backIcon'");
        view = finder.findRequiredView(source, R.id.country_code_dialog, "field 'country_code_dialog'");
        target.country_code_dialog = finder.castView(view, R.id.country_code_dialog, "field 'country_code_dialog'");
        // The layout id is country_code but it fills the country_code_picker field; the names
        // differ, so a rename has to update both sides.
        view = finder.findRequiredView(source, R.id.country_code, "field 'country_code_picker'");
        target.country_code_picker = finder.castView(view, R.id.country_code, "field 'country_code_picker'");
        view = finder.findRequiredView(source, R.id.edt_phone_login, "field 'edt_phone_login'");
        target.edt_phone_login = finder.castView(view, R.id.edt_phone_login, "field 'edt_phone_login'");
        view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
        target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
        view = finder.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'");
        target.phoneLayout = finder.castView(view, R.id.phoneLayout, "field 'phoneLayout'");
        view = finder.findRequiredView(source, R.id.countryLayout, "field 'countryLayout'");
        target.countryLayout = finder.castView(view, R.id.countryLayout, "field 'countryLayout'");
        view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
        target.loaderView = finder.castView(view, R.id.loaderView, "field 'loaderView'");
        view = finder.findRequiredView(source, R.id.topll, "field 'topll'");
        target.topll = finder.castView(view, R.id.topll, "field 'topll'");
    }

    /**
     * Nulls the same ten fields that bind sets, so the activity stops holding its views after
     * unbinding. A field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.Proceed = null;
        target.backIcon = null;
        target.country_code_dialog = null;
        target.country_code_picker = null;
        target.edt_phone_login = null;
        target.progressIndicator = null;
        target.phoneLayout = null;
        target.countryLayout = null;
        target.loaderView = null;
        target.topll = null;
    }
}
