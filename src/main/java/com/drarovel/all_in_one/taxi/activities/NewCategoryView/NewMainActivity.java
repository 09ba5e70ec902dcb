package com.drarovel.all_in_one.taxi.activities.NewCategoryView;

import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.MainActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

/**
 * The taxi home of the category design: as the older home, but the area's vehicles come grouped
 * by category (each with its ETA); tapping a category lists its vehicles below it to choose from.
 */
public class NewMainActivity extends MainActivity {

    private ModelViewServcesAndCarsCategory categories;

    @Override
    protected void showCars(String response) {
        categories = SingletonGson.getInstance().fromJson(response, ModelViewServcesAndCarsCategory.class);
        show(null);
    }

    /** The categories, with the vehicles of the open one under it. */
    private void show(ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean open) {
        cars_placeholder.removeAllViews();
        for (ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean service : categories.getData().getResponse_data().getService_types()) {
            for (ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean category : service.getArr_category()) {
                cars_placeholder.addView(new HolderCategory(category));
                if (category != open) {
                    continue;
                }
                for (ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean.VehicleBean vehicle : category.getVehicle()) {
                    cars_placeholder.addView(new HolderCar("    " + vehicle.getVehicleTypeName(), "    " + vehicle.getEta() + "  " + vehicle.getEstimate_fare(),
                            "" + vehicle.getId(), "" + vehicle.getService_type_id()));
                }
            }
        }
    }

    /** A category of vehicles with its ETA; a tap opens its vehicles. */
    @Layout(R.layout.holder_car)
    public class HolderCategory {
        @com.mindorks.placeholderview.annotations.View(R.id.car_name)
        TextView car_name;
        @com.mindorks.placeholderview.annotations.View(R.id.car_details)
        TextView car_details;

        private final ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean category;

        HolderCategory(ModelViewServcesAndCarsCategory.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean category) {
            this.category = category;
        }

        @Resolve
        public void onResolve() {
            car_name.setText(category.getName());
            car_details.setText(category.getCategory_eta());
        }

        @Click(R.id.car_row)
        public void onClick() {
            show(category);
        }
    }
}
