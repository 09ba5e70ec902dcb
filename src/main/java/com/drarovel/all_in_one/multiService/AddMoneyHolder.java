/*
 * Binds the add-money card. When the cell contents list has items, the first item's name and image
 * fill the card; otherwise the layout's own text and image stay. Only index 0 of the list is ever
 * read. A tap on add_money_card starts AddMoneyToWalletActivity from the holder's context.
 */
package com.drarovel.all_in_one.multiService;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The home's "ADDMONEY" cell: a card with the cell's picture and text (the first content; the
 * default text without one) that opens the wallet top-up.
 */
@Layout(R.layout.holder_add_money)
public class AddMoneyHolder {
    @View(R.id.add_money_image)
    ImageView add_money_image;
    @View(R.id.add_money_name)
    TextView add_money_name;
    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;

    public AddMoneyHolder(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents) {
        this.context = context;
        this.cellContents = cellContents;
    }

    @Resolve
    public void onSetData() {
        // An empty list leaves the views untouched. The list itself must not be null, because
        // isEmpty is called on it directly.
        if (!cellContents.isEmpty()) {
            add_money_name.setText(cellContents.get(0).getName());
            Glide.with(context).load(cellContents.get(0).getImage()).into(add_money_image);
        }
    }

    @Click(R.id.add_money_card)
    public void onClick() {
        // The intent carries no extras, so the wallet screen receives nothing from the cell.
        context.startActivity(new Intent(context, AddMoneyToWalletActivity.class));
    }
}
