/*
 * Backs one package card in a PlaceHolderView list. It labels itself with its 1-based position,
 * keeps a box counter in step with the box-count field, and removes itself when the delete icon is
 * tapped. Callers read the entered values through the getters, which return the raw field text,
 * possibly empty. The plus and minus handlers share count and re-read it from the field before
 * each change, so typed values are respected.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.package_item)
public class PackageHolderBusBooking extends BaseActivity {

    Context context;
    PlaceHolderView placeHolderView;
    /**
     * Last parsed box count; readCount refreshes it before every plus or minus step.
     */
    int count = 0;

    @View(R.id.productNameEdt)
    EditText productNameEdt;


    @View(R.id.lengthEdt)
    EditText lengthEdt;

    @View(R.id.widthEdt)
    EditText widthEdt;

    @View(R.id.heightEdt)
    EditText heightEdt;

    @View(R.id.perBoxWeightEdt)
    EditText perBoxWeightEdt;

    @View(R.id.noOfBoxesEdt)
    EditText noOfBoxesEdt;


    @View(R.id.noOfBoxesLayout)
    LinearLayout noOfBoxesLayout;

    @View(R.id.boxWeightLayout)
    LinearLayout boxWeightLayout;




    @View(R.id.packageNumber)
    TextView packageNumber;

    int number;

    @Position
    int pos;

    @View(R.id.minusIcon)
    ImageView minusIcon;
    @View(R.id.plusIcon)
    ImageView plusIcon;

    @View(R.id.deletPackage)
    ImageView deletPackage;

    @View(R.id.boxDetailsLL)
    LinearLayout boxDetailsLL;


    public PackageHolderBusBooking(Context context, PlaceHolderView placeHolderView) {
        this.context = context;
        this.placeHolderView = placeHolderView;
    }

    @Resolve
    private void setData()
    {
        // pos is the card's list index injected by PlaceHolderView; index 0 shows as 1 followed by
        // the package_ string.
        number=pos+1;
        packageNumber.setText(""+number+" "+context.getResources().getString(R.string.package_));

    }



    /**
     * Returns the text as typed, untrimmed and unvalidated; the other getters below behave the
     * same way.
     */
    public String getProductname() {
        String pName="";
        pName = productNameEdt.getText().toString();
        return pName;
    }

    public String getProductLength() {
        String pLength="";
        pLength = lengthEdt.getText().toString();
        return pLength;
    }

    public String getWidth() {
        String width="";
        width= widthEdt.getText().toString();
        return width;
    }

    public String getHeight() {
        String height="";
        height= heightEdt.getText().toString();
        return height;
    }

    public String getWeight() {
        String weight="";
        weight= perBoxWeightEdt.getText().toString();
        return weight;
    }

    public String getNoOfBoxes() {
        String boxes="";
        boxes= noOfBoxesEdt.getText().toString();
        return boxes;
    }

    @Click(R.id.minusIcon)
    private void minus()
    {
        readCount();
        // Only a count of exactly zero stops the decrement, so from 1 the field becomes 0 and
        // further taps leave it at 0.
        if(count!=0)
        {
            count = count - 1;
            noOfBoxesEdt.setText(""+count);
        }

    }

    @Click(R.id.plusIcon)
    private void plus()
    {
        // Reading first means a typed 7 becomes 8 here, rather than a stale count being
        // incremented.
        readCount();
        count= count + 1;
        noOfBoxesEdt.setText(""+count);
    }

    @Click(R.id.deletPackage)
    private void deleteView()
    {
        // This removes this card, wherever it now sits in the list.
        placeHolderView.removeView(this);
    }

    private void readCount()
    {
        try {
            // Empty or non-numeric text throws and leaves count at its previous value, so clearing
            // the field after a 3 makes plus show 4.
            count = Integer.parseInt(noOfBoxesEdt.getText().toString().trim());
        } catch (NumberFormatException e) {
            // keep the current count when the field holds no whole number
        }
    }





}
