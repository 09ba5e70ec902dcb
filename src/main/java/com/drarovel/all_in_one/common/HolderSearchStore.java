/*
 * Sets up the search field on resolve and reacts only to the keyboard's search action. The query
 * is trimmed and lowercased, then matched against every service of every cell in the home model
 * that MultiHomeScreenActivity holds statically. The first hit, in cell order and then content
 * order, is handed to the context, which must itself be the fragment-change listener. Every other
 * outcome ends in the no-result toast.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * The home's "SEARCH" cell: a search field on the cell's colour, hinted with the cell text. The
 * search looks through the services the home shows for the first whose name holds the typed text
 * (any case) and asks the home to open it, as a tapped service is opened.
 */
@Layout(R.layout.holder_search_store)
public class HolderSearchStore {
    @View(R.id.search_bar)
    LinearLayout search_bar;
    @View(R.id.search_text)
    EditText search_text;
    Context context;
    String backgroundColor;
    String titleText;
    Double lat;
    Double lng;

    public HolderSearchStore(Context context, String backgroundColor, String titleText, Double lat, Double lng) {
        this.context = context;
        this.backgroundColor = backgroundColor;
        this.titleText = titleText;
        this.lat = lat;
        this.lng = lng;
    }

    @Resolve
    public void onSetData() {
        search_text.setHint(titleText);
        try {
            // Color.parseColor throws on a null ("null") or malformed colour. The empty catch then
            // leaves the bar's default tint in place.
            search_bar.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("" + backgroundColor)));
        } catch (Exception e) {
        }
        search_text.setOnEditorActionListener((view, actionId, event) -> {
            // Returning false for other actions lets the field handle them as usual. Returning
            // true below marks the search action as consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // For example, "  Fresh Pizza " becomes "fresh pizza" before matching.
            search(search_text.getText().toString().trim().toLowerCase());
            return true;
        });
    }

    private void search(String text) {
        ModelMultService home = MultiHomeScreenActivity.modelMultService;
        // An empty query, an unloaded home model, or a context that cannot open services each skip
        // the loops and fall through to the toast.
        if (!text.isEmpty() && home != null && context instanceof MultiHomeFragment.OnFrgamentChange) {
            for (ModelMultService.DataBean cell : home.getData()) {
                for (ModelMultService.DataBean.CellContentsBean service : cell.getCell_contents()) {
                    // Names are lowercased too, so the match ignores case: "fresh pizza" is found
                    // inside "Best Fresh Pizza Place". Services with a null name are skipped.
                    if (service.getName() != null && service.getName().toLowerCase().contains(text)) {
                        ((MultiHomeFragment.OnFrgamentChange) context).fragmentChangeListner(service.getTitle(), service, "", 0, false, "");
                        // Returning here stops at the first match and skips the toast.
                        return;
                    }
                }
            }
        }
        Toast.makeText(context, context.getString(R.string.home_no_search_result), Toast.LENGTH_SHORT).show();
    }
}
