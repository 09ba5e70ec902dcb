/*
 * Shows the name, phone and age of the family member that the trip details name. Each value is
 * read through getData() on the bean, and the row has no clicks.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The family member the ride was booked for. */
@Layout(R.layout.holder_trip_child_details)
public class HolderChildDetails {

    @View(R.id.name)
    TextView name;
    @View(R.id.phone)
    TextView phone;
    @View(R.id.age)
    TextView age;

    /**
     * The wrapper bean; its getData() holds the fields shown, and it must not return null when the
     * row is bound.
     */
    private final ModelSpecificTripDetails.DataBeanXXXXXX.HolderFamilyMemberBean familyMember;

    public HolderChildDetails(ModelSpecificTripDetails.DataBeanXXXXXX.HolderFamilyMemberBean familyMember) {
        this.familyMember = familyMember;
    }

    @Resolve
    public void onResolve() {
        name.setText("" + familyMember.getData().getName());
        phone.setText("" + familyMember.getData().getPhone());
        // Concatenating with "" lets a numeric age go into setText as text.
        age.setText("" + familyMember.getData().getAge());
    }
}
