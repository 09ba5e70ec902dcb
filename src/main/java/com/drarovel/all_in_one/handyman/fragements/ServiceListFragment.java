/*
 * Loads a segment's services from the handyman API and shows one row per service, seeded with the
 * count stored for it on the device. The pricing tag chooses between two modes. With
 * "PRICING_AdMIN_TAG", rows carry counts kept in DataBaseStore and the total is shown; otherwise
 * rows are checked or unchecked and the choice lives in selected_services. Row changes come back
 * through onCountChanged or OnServiceCheckChange and update the Proceed button. Proceed opens the
 * matching provider list for a result, and the Selection that comes back is passed along on the
 * next Proceed.
 */
package com.drarovel.all_in_one.handyman.fragements;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelServiceList;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ServiceListRequestBody;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.handyman.handyman_ui.ProfileListAdminPricingActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.ProfileListProviderPricingActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.Selection;
import com.drarovel.all_in_one.handyman.viewholders.ServicelistItemPlaceHolder;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a handyman segment on the home screen (the arguments MultiHomeScreenActivity
 * gives: lat, lng, segment_id, slug, service_name, KEY_PRICING_TAG, service_agent), as
 * ServiceListActivity shows a category's: counted with admin pricing, checked with provider
 * pricing; Proceed opens the matching provider list.
 */
public class ServiceListFragment extends Fragment implements ServicelistItemPlaceHolder.OnCountChangeListner {

    /**
     * Holds the running service-list request; it is cleared in onDestroyView.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    HandyManApiService handyManApiService = ApiClientHandyMan.getInstance().getRetrofit().create(HandyManApiService.class);
    SessionManager sessionManager;
    DataBaseStore dataBaseStore;
    PlaceHolderView placeholderServicelist;
    AVLoadingIndicatorView progressIndicator;
    RelativeLayout btnProceed;
    TextView totalCountText;
    ModelServiceList modelServiceListData;
    /**
     * Ids of the chosen services. In admin mode they are rebuilt from the database on Proceed;
     * otherwise they are filled at load from stored counts and updated by check changes.
     */
    List<Integer> selected_services = new ArrayList<>();
    /**
     * Null until a provider list returns one through onActivityResult.
     */
    Selection selection;
    double lat, lng;
    String segment_id, slug, pricing_key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_service_list, container, false);
        Bundle args = requireArguments();
        lat = args.getDouble("lat");
        lng = args.getDouble("lng");
        segment_id = "" + args.getInt("segment_id");
        slug = args.getString("slug");
        // Concatenating with "" turns a missing tag into the text "null", which is not the admin
        // tag and so takes the provider path.
        pricing_key = "" + args.getString("KEY_PRICING_TAG");
        sessionManager = new SessionManager(requireContext());
        dataBaseStore = new DataBaseStore(requireContext(), slug);
        placeholderServicelist = view.findViewById(R.id.placeholder_Servicelist);
        progressIndicator = view.findViewById(R.id.progressIndicator);
        btnProceed = view.findViewById(R.id.btn_proceed);
        totalCountText = view.findViewById(R.id.total_count_text);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        ((TextView) view.findViewById(R.id.services_heading)).setText(args.getString("service_name") + " " + getString(R.string.tab_services));
        view.findViewById(R.id.back_arrow).setOnClickListener(v -> requireActivity().onBackPressed());
        // The total count is shown only in admin mode.
        if (!pricing_key.equals("PRICING_AdMIN_TAG")) {
            totalCountText.setVisibility(View.GONE);
        }
        btnProceed.setOnClickListener(v -> {
            if (pricing_key.equals("PRICING_AdMIN_TAG")) {
                // In admin mode the ids are taken afresh from the rows stored with a count above
                // 0, so no earlier entries linger.
                selected_services.clear();
                for (DataBaseStore.ServiceRow row : dataBaseStore.getDataValue()) {
                    if (row.getCount() > 0) {
                        selected_services.add(row.getId());
                    }
                }
            }
            Class<?> next = pricing_key.equals("PRICING_AdMIN_TAG") ? ProfileListAdminPricingActivity.class : ProfileListProviderPricingActivity.class;
            // The ids travel as List.toString text, for example "[3, 7]". Request code 110 is not
            // checked when the result returns.
            startActivityForResult(new Intent(requireContext(), next)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng)
                    .putExtra("segment_id", segment_id)
                    .putExtra("slug", slug)
                    .putExtra("selection", selection)
                    .putExtra("selected_services", "" + selected_services)
                    .putExtra("KEY_PRICING_TAG", pricing_key)
                    .putExtra("service_agent", args.getString("service_agent")), 110);
        });
        callApiAndSetData();
        return view;
    }

    void callApiAndSetData() {
        progressIndicator.smoothToShow();
        // A null category asks for the whole segment. The call runs on the io scheduler, and its
        // result is delivered on the main thread, where the views are touched.
        disposables.add(handyManApiService.getServiceList(sessionManager.getAccessToken(), new ServiceListRequestBody(segment_id, null, lat, lng), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelServiceList>() {
                    @Override
                    public void onSuccess(ModelServiceList modelServiceList) {
                        progressIndicator.smoothToHide();
                        modelServiceListData = modelServiceList;
                        // Any result other than "1" shows the server message and leaves the
                        // existing rows as they are.
                        if (!modelServiceList.getResult().equals("1")) {
                            Toast.makeText(getContext(), "" + modelServiceList.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        placeholderServicelist.setVisibility(View.VISIBLE);
                        placeholderServicelist.removeAllViews();
                        // Rows and ids are cleared before rebuilding so that a repeated load does
                        // not duplicate them.
                        selected_services.clear();
                        for (ModelServiceList.DataBean.ArrServicesBean service : modelServiceList.getData().getArr_services()) {
                            int count = dataBaseStore.getServiceTableCountById(service.getId());
                            // Outside admin mode, a stored count above 0 means the service starts
                            // out checked.
                            if (count > 0 && !pricing_key.equals("PRICING_AdMIN_TAG")) {
                                selected_services.add(service.getId());
                            }
                            placeholderServicelist.addView(new ServicelistItemPlaceHolder(getContext(), ServiceListFragment.this, pricing_key,
                                    service, count, dataBaseStore, ServiceListFragment.class.getName(), pricing_key.equalsIgnoreCase("PRICING_PROVIDER_TAG")));
                        }
                        // Seeds Proceed with the sum of this slug's stored counts: counts 2 and 3
                        // give 5, and an empty store gives 0, which hides the button.
                        setProceedButton(dataBaseStore.getToatServiceCount());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        progressIndicator.smoothToHide();
                        Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onCountChanged(int count, int position, int serviceId) {
        // The count the row reports goes straight to the button, without recomputing it from the
        // database.
        setProceedButton(count);
    }

    @Override
    public void OnServiceCheckChange(boolean isChecked, int pos) {
        // Keeping id as an Integer makes remove take the remove(Object) overload and drop that
        // value. An int would pick remove(int) and treat 5 as the sixth position.
        Integer id = modelServiceListData.getData().getArr_services().get(pos).getId();
        if (isChecked) {
            selected_services.add(id);
        } else {
            selected_services.remove(id);
        }
        setProceedButton(selected_services.size());
    }

    void setProceedButton(int updateCount) {
        totalCountText.setText("" + updateCount);
        // A total below 1 hides Proceed, so it cannot be pressed with nothing chosen.
        btnProceed.setVisibility(updateCount < 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data keeps the previous selection.
        if (data != null) {
            selection = (Selection) data.getSerializableExtra("selection");
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending request stops its callbacks from touching views after they are
        // gone.
        disposables.clear();
        super.onDestroyView();
    }
}
