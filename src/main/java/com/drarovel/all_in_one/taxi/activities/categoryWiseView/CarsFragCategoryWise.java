/*
 * Shows the vehicle types of one category as a horizontal list and marks one of them as selected.
 * onCreateView inflates the layout, binds placeholder and adds one HolderCarItems row per vehicle.
 * The fragment field SELECTED_CAR_POSITION, starting at 0, decides which row shows its selection
 * box. Clicking a row updates that field and refreshes the list, so every row resolves again with
 * the new highlight. The vehicle list and callback come from the two-argument constructor; with
 * the no-argument one, data stays null and the list is hidden.
 */
package com.drarovel.all_in_one.taxi.activities.categoryWiseView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseFragment;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.models.NewCategoryWiseModel;
import com.drarovel.all_in_one.taxi.utils.CarSelectionInterface;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.List;

public class CarsFragCategoryWise extends BaseFragment {

    /**
     * Set to true at the end of onCreateView, even after a caught exception; setUserVisibleHint
     * checks it before logging.
     */
    private boolean IS_VIEW_CREATED = false;
    private boolean IS_VIEW_VISIBLE = false;
    private String TAG = "CarsFragment";
    private List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean> data;
    private CarSelectionInterface carSelectionInterface;

    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    /**
     * Index of the highlighted row, shared by all holders; 0 highlights the first vehicle until a
     * click changes it, and it persists across view recreation for this fragment instance.
     */
    private int SELECTED_CAR_POSITION = 0;

    public CarsFragCategoryWise() {
    }

    public CarsFragCategoryWise(List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean> data, CarSelectionInterface carSelectionInterface) {
        this.data = data;
        this.carSelectionInterface = carSelectionInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_type_fragment, container, false);
        ButterKnife.bind(this, view);

        try {
            // A null or empty list hides the list and adds no rows.
            if (data == null || data.size() == 0) {
                placeholder.setVisibility(View.GONE);
            } else {
                placeholder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                for (int i = 0; i < data.size(); i++) {
                    // Each holder gets the whole list plus its own index and reads its vehicle
                    // from the list when resolved.
                    placeholder.addView(new HolderCarItems(data, placeholder, i));
                }
                // Reserves 100 pixels of minimum width per added row, so 4 vehicles give a minimum
                // width of 400.
                placeholder.setMinimumWidth(placeholder.getViewResolverCount() * 100);
            }
        } catch (Exception e) {
            // Any exception while filling the list is shown as a short toast with its message and
            // logged, and the view is still returned.
            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
        }

        IS_VIEW_CREATED = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears placeholder so the fragment no longer holds the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        IS_VIEW_VISIBLE = isVisibleToUser;
        if (isVisibleToUser) {
            if (IS_VIEW_CREATED) {
                DrarovelLog.logD("############", "set first item as selected in placeholder ");
            }

            if (data != null && data.size()>0) {
            }
        }
    }


    @Layout(R.layout.holder_car_item)
    private class HolderCarItems {

        @com.mindorks.placeholderview.annotations.View(R.id.car_image)
        ImageView carImage;

        @com.mindorks.placeholderview.annotations.View(R.id.car_name)
        TextView carName;

        @com.mindorks.placeholderview.annotations.View(R.id.eta_view)
        TextView eta_view;

        @com.mindorks.placeholderview.annotations.View(R.id.est_fare_view)
        TextView est_fare_view;

        @com.mindorks.placeholderview.annotations.View(R.id.car_highligt)
        TextView carHighligt;

        @com.mindorks.placeholderview.annotations.View(R.id.selected_box)
        LinearLayout selectedBox;

        /**
         * i is the construction index and picks the vehicle, while mPosition is filled in by the
         * list and drives the selection check; rows are added in order, so the two normally agree.
         */
        int i;
        @Position
        int mPosition;

        private List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean> vehiclesBean;
        private PlaceHolderView mPlaceHolderView;
        SessionManager sessionManager;
        public HolderCarItems(List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean> vehiclesBean, PlaceHolderView mPlaceHolderView, int mPosition) {
            this.vehiclesBean = vehiclesBean;
            this.mPlaceHolderView = mPlaceHolderView;
            this.i = mPosition;
            sessionManager = new SessionManager(getContext());
        }

        @Resolve
        private void setdata() {

            //check if selected or not

            if (SELECTED_CAR_POSITION == mPosition) {
                selectedBox.setVisibility(View.VISIBLE);
            } else {
                selectedBox.setVisibility(View.GONE);
            }

            Glide.with(getActivity()).load(vehiclesBean.get(i).getVehicleTypeImage()).into(carImage);

            // The custom font is applied only when the app config enables it; the small size
            // string is parsed as a float, and a non-numeric value makes parseFloat throw.
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                AppUtils.setTextViewStyle(carName, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, getContext());
            }
            // Concatenating with an empty string turns a null name into the text "null" rather
            // than failing.
            carName.setText("" + vehiclesBean.get(i).getVehicleTypeName());
        }

        @Click(R.id.main_view)
        private void onClick() {
            // Stores this row as selected, then refreshes the shared list so the old row hides its
            // box and this one shows it.
            SELECTED_CAR_POSITION = mPosition;
            placeholder.refresh();
        }
    }

}
