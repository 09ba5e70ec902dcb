/*
 * Lists the services of a segment and category fetched from the API and lets the user choose some
 * before opening a provider list. onCreate reads the intent, seeds the static per-row flags by
 * pricing mode and starts the request; onSuccess adds one row per service. Rows report back
 * through onCountChanged and OnServiceCheckChange, which drive the proceed button. Under the admin
 * pricing tag the chosen ids are read from DataBaseStore at proceed time; otherwise check changes
 * collect them. The Selection returned by the next screen is kept statically and forwarded on the
 * next proceed.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelServiceList;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ServiceListRequestBody;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.handyman.viewholders.ServicelistItemPlaceHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements ServicelistItemPlaceHolder.OnCountChangeListner {


    @BindView(R.id.back_arrow)
    AppCompatImageButton back_arrow;
    /**
     * Overwritten from the KEY_PRICING_TAG extra and compared with "PRICING_AdMIN_TAG" and
     * "PRICING_PROVIDER_TAG", so that extra must be present or the equals calls throw.
     */
    String pricing_key = "";
    public CompositeDisposable disposables = new CompositeDisposable();
    Double lat, lng;
    public static int totalItems;
    String segment_id;
    String slug;
    SessionManager sessionManager;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    /**
     * Holds a checked flag per row position and is shared statically. It is reset to fifteen entries
     * on every onCreate, extended to the service count on load, and cleared in onBackPressed.
     */
    public static ArrayList<Boolean> bool_list = new ArrayList<>();
    @BindView(R.id.loader_spinkit)
    SpinKitView loader_spinkit;
    @BindView(R.id.total_count_text)
    TextView total_count_text;
    @BindView(R.id.services_heading)
    TextView services_heading;
    ApiClientHandyMan apiClientHandyMan;
    HandyManApiService handyManApiService = (apiClientHandyMan = ApiClientHandyMan.getInstance()).retrofit.create(HandyManApiService.class);
    @BindView(R.id.btn_proceed)
    RelativeLayout btn_proceed;
    DataBaseStore dataBaseStore;
    private Animation animationshow, animationhide;
    /**
     * Ids of chosen services. In provider pricing it follows check changes; in admin pricing it is
     * rebuilt from the store when proceed is tapped.
     */
    List<Integer> selected_services = new ArrayList<>();
    String handymancategoryid;
    public static String price_type;
    /**
     * Points at the live instance from onCreate until that instance's onDestroy.
     */
    public static Activity activity;
    /**
     * Set only from the next screen's result; null until one returns data, and passed forward
     * unchanged on proceed.
     */
    public static Selection selection;
    ModelServiceList modelServiceListData;
    @BindView(R.id.placeholder_Servicelist)
    PlaceHolderView placeholder_Servicelist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);
        initAnimation();
        activity = this;
        pricing_key = getIntent().getStringExtra("KEY_PRICING_TAG");
        sessionManager = new SessionManager(ServiceListActivity.this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // getPrimaryColor must return a colour string Color.parseColor accepts, such as #RRGGBB,
        // or it throws.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        //retrieving  data from Intent
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        segment_id = getIntent().getStringExtra("segment_id");
        slug = getIntent().getStringExtra("slug");
        dataBaseStore = new DataBaseStore(this, slug);
        handymancategoryid = getIntent().getStringExtra("handymancategoryid");
        services_heading.setText(getIntent().getStringExtra("service_name") + " " + getResources().getString(R.string.tab_services));


        // bool_list is static, so it is cleared first to drop flags left by an earlier instance;
        // fifteen default entries cover the first rows until the response pads the list.
        bool_list.clear();
        if (pricing_key.equals("PRICING_AdMIN_TAG")) {
            for (int i = 0; i < 15; i++) {
                // Admin pricing starts every row checked; other modes start unchecked and hide the
                // total count.
                bool_list.add(true);
            }

        } else {
            total_count_text.setVisibility(View.GONE);
            for (int i = 0; i < 15; i++) {
                bool_list.add(false);
            }
        }

        disposables.add(callApiAndSetData());

        back_arrow.setOnClickListener(v -> {
            finish();
        });

        btn_proceed.setOnClickListener(v -> {

            // Reads the extra again instead of pricing_key; both hold the same value.
            if (getIntent().getStringExtra("KEY_PRICING_TAG").equals("PRICING_AdMIN_TAG")) {

                // The list is rebuilt from scratch so repeated taps do not duplicate ids; e.g.
                // stored rows with ids 5, 7, 9 and counts 2, 0, 1 give [5, 9].
                selected_services.clear();
                for (int i = 0; i < dataBaseStore.getDataValue().size(); i++) {
                    if (dataBaseStore.getDataValue().get(i).getCount() > 0) {
                        selected_services.add(dataBaseStore.getDataValue().get(i).getId());
                    }
                }
                // selected_services is sent as its toString text, e.g. "[5, 9]". Request code 110
                // is not checked in onActivityResult, which accepts any result that carries data.
                startActivityForResult(new Intent(ServiceListActivity.this, ProfileListAdminPricingActivity.class).
                        putExtra("lat", lat).
                        putExtra("lng", lng).
                        putExtra("segment_id", segment_id).
                        putExtra("slug", slug).
                        putExtra("selection", selection).
                        putExtra("selected_services", "" + selected_services).
                        putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG")).
                        putExtra("service_agent", getIntent().getStringExtra("service_agent")), 110);


            } else {
                // Provider pricing sends the ids gathered by OnServiceCheckChange without
                // consulting the store.
                startActivityForResult(new Intent(ServiceListActivity.this, ProfileListProviderPricingActivity.class).putExtra("lat", lat).
                        putExtra("lng", lng).
                        putExtra("segment_id", segment_id).
                        putExtra("slug", slug).
                        putExtra("selection", selection).
                        putExtra("selected_services", "" + selected_services).
                        putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG")).
                        putExtra("service_agent", getIntent().getStringExtra("service_agent")), 110);
            }
        });


    }


    Disposable callApiAndSetData() {
        // The indicator is hidden again in both onSuccess and onError.
        progressIndicator.smoothToShow();
        ServiceListRequestBody body = new ServiceListRequestBody(segment_id, handymancategoryid, lat, lng);
        return handyManApiService.getServiceList(sessionManager.getAccessToken(), body, sessionManager.getLanguage()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableSingleObserver<ModelServiceList>() {
                            @Override
                            public void onSuccess(ModelServiceList modelServiceList) {

                                modelServiceListData = modelServiceList;
                                // price_type is stored before the result code is checked, so it is
                                // updated even when the result is not "1".
                                price_type = modelServiceListData.getData().getPrice_type_slug();

                                progressIndicator.smoothToHide();
                                if (modelServiceList.getResult().equals("1")) {
                                    // The proceed button starts from the store's total, so counts
                                    // kept from an earlier visit show it at once.
                                    setProceedButton(dataBaseStore.getToatServiceCount());
                                    placeholder_Servicelist.setVisibility(View.VISIBLE);
                                    // Pads the flags so every row index can be set in
                                    // OnServiceCheckChange; e.g. 20 services after the 15 seeded
                                    // flags add 5 entries with the mode's default. A list shorter
                                    // than 15 keeps the extra entries.
                                    while (bool_list.size() < modelServiceList.getData().getArr_services().size()) {
                                        bool_list.add(pricing_key.equals("PRICING_AdMIN_TAG"));
                                    }
                                    for (int i = 0; i < modelServiceList.getData().getArr_services().size(); i++) {
                                        // The value getServiceTableCountById returns for this
                                        // service's id is handed to the row as its starting value.
                                        int pos = dataBaseStore.getServiceTableCountById(modelServiceList.getData().getArr_services().get(i).getId());
                                        Log.e("####",""+pos);
                                        // Each row gets this activity as both context and
                                        // listener, and a final flag that is true only for the
                                        // provider pricing tag, compared case-insensitively.
                                        placeholder_Servicelist.addView(new ServicelistItemPlaceHolder(ServiceListActivity.this, ServiceListActivity.this
                                                , pricing_key, modelServiceList.getData().getArr_services().get(i), pos, dataBaseStore, "" + ServiceListActivity.class.getName(),pricing_key.equalsIgnoreCase("PRICING_PROVIDER_TAG")));
                                    }
                                    // The adapter is notified once, after all rows are added.
                                    placeholder_Servicelist.getViewAdapter().notifyDataSetChanged();
                                } else {
                                    Toast.makeText(ServiceListActivity.this, "" + modelServiceList.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                try {
                                    // The class must match exactly. Only a missing host triggers
                                    // the retry dialog; other errors show their message.
                                    progressIndicator.smoothToHide();
                                    if (throwable.getClass().equals(UnknownHostException.class)) {
                                        Toast.makeText(ServiceListActivity.this, "" + getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                        showInternetDialog("callApiAndSetData");
                                    } else {
                                        Toast.makeText(ServiceListActivity.this, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    Log.d("ApiError", "" + throwable.getMessage());
                                } catch (Throwable oom) {
                                    throw oom;
                                }
                            }
                        });
    }

    @Override
    public void onCountChanged(int count, int position, int serviceId) {

        // The row's count is shown as the total and decides whether the proceed button is visible.
        setProceedButton(count);

    }

    @Override
    public void OnServiceCheckChange(boolean isChecked, int pos) {

        // pos must be below bool_list's size, which the padding in onSuccess ensures for every
        // row; refresh redraws the rows so they read the new flag.
        bool_list.set(pos, isChecked);
        placeholder_Servicelist.refresh();
        if (isChecked) {
            // Checking adds the row's service id and hides the total text, then the button follows
            // the list size.
            selected_services.add(modelServiceListData.getData().getArr_services().get(pos).getId());
            total_count_text.setVisibility(View.GONE);
            setProceedButton(selected_services.size());
        }
        else
            {
             // Integer.valueOf makes remove act on the id value rather than an index; e.g. with
             // ids [12, 30], unchecking 30 removes the element 30 instead of trying index 30.
             selected_services.remove(Integer.valueOf(modelServiceListData.getData().getArr_services().get(pos).getId()));
             setProceedButton(selected_services.size());
            }


    }

    /**
     * The count text is always updated. Below 1 the button animates out and hides; otherwise the
     * show animation plays only when the button is not already on screen, so repeated count
     * changes do not replay it.
     */
    void setProceedButton(int updateCount) {
        total_count_text.setText("" + updateCount);
        if (updateCount < 1) {
            btn_proceed.startAnimation(animationhide);
            btn_proceed.setVisibility(View.GONE);
        } else {
            if (!btn_proceed.isShown()) {
                btn_proceed.startAnimation(animationshow);
            }
            btn_proceed.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Static state is also reset here on the system back path. back_arrow calls finish()
        // directly and skips this.
        totalItems = 0;
        bool_list.clear();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        // Cleared only when it still refers to this instance, so a newer instance's reference
        // survives the older one's destruction.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void initAnimation() {
        animationshow = AnimationUtils.loadAnimation(this, R.anim.show_btn_animation);
        animationhide = AnimationUtils.loadAnimation(this, R.anim.hide_btn_animation);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Any result carrying data replaces the static selection, whatever its request or
            // result code; the extra must be a Selection or the cast throws.
            selection = (Selection) data.getSerializableExtra("selection");
        }
    }

    private void showInternetDialog(String type) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps; retry re-runs the request and
        // tracks it in disposables, and cancel finishes the activity.
        builder1.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                disposables.add(callApiAndSetData());
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false);
        AlertDialog alert11 = builder1.create();
        alert11.show();

    }
}
