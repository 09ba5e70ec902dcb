/*
 * Shows a paged list of service providers, favourites first, for the segment, location and
 * selected services passed in the launching intent. The favourites request always runs first;
 * depending on how many favourites come back, it either chains straight into page 1 of the
 * all-providers request or leaves that request to the scroll listener. The paging fields pageno,
 * loadnow, loadmore and isScrolling are shared by the scroll listener and both request callbacks.
 * Sorting, the retry dialog and results from child screens all restart the chain at the favourites
 * request. The current selection is handed back to the caller with result code 110.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.DriveProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ProfileListRequestBody;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.handyman.fragements.BottomSheetFilterService;
import com.drarovel.all_in_one.handyman.fragements.BottomSheetSortProviders;
import com.drarovel.all_in_one.handyman.viewholders.AllTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.CommonTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.NoProviderAvailableHolder;
import com.drarovel.all_in_one.handyman.viewholders.ProfileListItemProviderPlaceHolder;
import com.drarovel.all_in_one.handyman.viewholders.ProgressBarHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mindorks.placeholderview.PlaceHolderView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;


import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives clicks on the sort header row, on provider rows and in the sort bottom sheet through
 * the three listener interfaces it implements.
 */
public class ProfileListProviderPricingActivity extends BaseActivity implements AllTextHolder.OnNearByLoutClickListner,
        ProfileListItemProviderPlaceHolder.OnProfileItemClickListner, BottomSheetSortProviders.OnRadioClickListner {

    // Views of the layout
    PlaceHolderView placeholder_profilelist ;
    AppCompatImageButton backarrow,open_map_btn ;
    RelativeLayout float_rlout;
    TextView service_float_text,service_agents;
    ProgressBar progressBar;
    ViewGroup.LayoutParams layoutParams;

    /// Object Created
    SessionManager sessionManager ;
    DataBaseStore dataBaseStore ;

    // Variables
    String segment_id ,slug;
    /**
     * Filled on every scroll event from the layout manager: visible child count, total item count
     * and first visible position.
     */
    int currentItems,totalItems,scrolledOutItems ;
    /**
     * isScrolling becomes true when a touch drag starts and is cleared once a page load is
     * triggered. loadnow gates paging, so no second page is requested while one is still
     * outstanding.
     */
    boolean isScrolling = false,isProgressShowing = false,loadnow = false;
    /**
     * Page number sent to the all-providers request. It is 0 only when the favourites filled a
     * whole page, and it goes back down by one if a scrolled load fails.
     */
    int pageno = 1;
    /**
     * Cleared once a response reports its current page equal to the total page count; paging stays
     * off until a sort or a favourite change resets it.
     */
    boolean loadmore =true ;
    /**
     * Caption shown in the header row above the first all-providers item; it starts as the nearby
     * label to match the nearby flag set in onCreate.
     */
    String sortby_text  ;
    Double lat,lng;
    /**
     * Last successful all-providers response, whose total page count bounds scrolled paging. It
     * stays null until the first such response arrives.
     */
    ModelProfileList modelProfileListData,modelProfileListFavoriteData ;
    // APi calling
    ApiClientHandyMan apiClientHandyMan = ApiClientHandyMan.getInstance();
    HandyManApiService handyManApiService = apiClientHandyMan.retrofit.create(HandyManApiService.class);
    /**
     * Reassigned on every request; each caller subscribes to it straight away.
     */
    Single<ModelProfileList> modelProfileListSingle ;
    /**
     * Holds the subscriptions of all in-flight requests so that sorting can clear them and
     * onDestroy can dispose of them.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Both bodies carry the same segment, location, sort flags and services. The first feeds the
     * all-providers request, the second the favourites request with an extra trailing "1".
     */
    ProfileListRequestBody profileListRequestBody;
    DriveProfileListRequestBody driveProfileListRequestBody;


    /**
     * Selected services parsed from the intent. It stays null if parsing fails, and the string
     * concatenation in the request bodies then sends the text "null".
     */
    JSONArray jsonArray ;
    BottomSheetDialogFragment bottomSheetSortingFragment;
    /**
     * Passed to and returned from child screens, and handed back to the caller on exit.
     */
    Selection selection ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list_provider_pricing);
        sortby_text = getResources().getString(R.string.nearby);
        placeholder_profilelist = (PlaceHolderView)findViewById(R.id.placeholder_profilelist) ;
        backarrow = (AppCompatImageButton)findViewById(R.id.back_arrow);
        float_rlout = (RelativeLayout)findViewById(R.id.float_rlout);
        service_float_text = (TextView)findViewById(R.id.service_float_text);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        open_map_btn = (AppCompatImageButton)findViewById(R.id.open_map_btn);
        service_agents=(TextView)findViewById(R.id.service_agents);
        layoutParams =  float_rlout.getLayoutParams();
        sessionManager = new SessionManager(this);
        // Missing coordinates default to 0.0. segment_id must be numeric text, because
        // Integer.parseInt below throws on null or non-numeric input.
        lat = getIntent().getDoubleExtra("lat",0.0);
        lng = getIntent().getDoubleExtra("lng",0.0);
        segment_id = getIntent().getStringExtra("segment_id") ;
        slug = getIntent().getStringExtra("slug");
       service_agents.setText(getIntent().getStringExtra("service_agent"));
        dataBaseStore = new DataBaseStore(this,slug);
        changeStatusbarColour(""+sessionManager.getPrimaryColor());

        try {
            jsonArray = new JSONArray(getIntent().getStringExtra("selected_services"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the caller passed no selection, a default is built with -1 values and empty strings
        // so that later screens always receive one.
        if (getIntent().getSerializableExtra("selection") != null){
            selection = (Selection)getIntent().getSerializableExtra("selection") ;
        }
        else
        {
            selection = new Selection();
            selection.setdata(-1,-1,-1,"","");
        }
        // The initial flag order is nearby, popularity, high-to-low, low-to-high, so 1,0,0,0
        // selects nearby, matching sortby_text.
        profileListRequestBody = new ProfileListRequestBody(Integer.parseInt(segment_id),lat,lng,1,0,0,0,0,jsonArray+"","");
        driveProfileListRequestBody = new DriveProfileListRequestBody(Integer.parseInt(segment_id),lat,lng,1,0,0,0,0,jsonArray+"","","1");
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        placeholder_profilelist.setLayoutManager(linearLayoutManager);
        // Starts the first load. The layout manager must already be set, because the favourites
        // call adds views and reads the adapter.
        compositeDisposable.add(callFavoriteProviderApi());


        // Returns the same result as onBackPressed, so both exits hand the selection back.
        backarrow.setOnClickListener(view -> {
            Intent result = new Intent();
            result.putExtra("selection",selection);
            setResult(110,result);
            finish();
        });

        // Opens the map for request code 100 and forwards the pricing extras unchanged. Its result
        // is handled in onActivityResult.
        open_map_btn.setOnClickListener(view -> {
            startActivityForResult(new Intent(ProfileListProviderPricingActivity.this, ProvidersMapActivity.class)
                    .putExtra("lat", lat)
                    .putExtra("lng", lng)
                    .putExtra("segment_id", segment_id)
                    .putExtra("slug", slug)
                    .putExtra("segment_price_id",getIntent().getExtras().getInt("segment_price_id"))
                    .putExtra("minimum_amount",getIntent().getStringExtra("minimum_amount"))
                    .putExtra("bill_description",getIntent().getStringExtra("bill_description"))
                    .putExtra("selected_services",jsonArray.toString())
                    .putExtra("KEY_PRICING_TAG",getIntent().getStringExtra("KEY_PRICING_TAG"))
                    .putExtra("service_agent",getIntent().getStringExtra("service_agent")), 100);
        });
        // The floating row opens the filter sheet; nothing in this class reacts to its result.
        float_rlout.setOnClickListener(view -> {
            BottomSheetFilterService.newInstance(3).show(getSupportFragmentManager(),"something");
        });
        // Loads the next page of providers once the list is scrolled to its end
        placeholder_profilelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 5 children visible, the first visible at position 15 and 20 items in total,
                // 5 + 15 equals 20, so the last item is on screen and the next page is requested.
                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                scrolledOutItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls count, and only after a load has finished and set loadnow.
                if (dy > 0 && !isProgressShowing && loadnow) {
                    // Both flags are cleared before the request, so further scroll events cannot
                    // start a second request for the same page.
                    if (isScrolling && (currentItems + scrolledOutItems == totalItems) && loadmore ){
                        isScrolling = false ;
                        loadnow = false ;
                        // pageno 0 means the favourites filled a full page and the all-providers
                        // list has not started yet. It becomes page 1 with no header row, and
                        // modelProfileListData may still be null here, which is why this case is
                        // checked first.
                        if (pageno==0) {
                            pageno++;
                            compositeDisposable.add(callAllProviderApi("scrolledtop"));
                        }
                        else if (modelProfileListData != null && pageno <= modelProfileListData.getTotal_pages()) {

                            pageno++;
                            compositeDisposable.add(callAllProviderApi("scrolled"));
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Compares against the AbsListView touch-scroll constant, so isScrolling turns
                // true when the user starts dragging the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }
        });
    }
    /**
     * Clears the list, shows a progress row and fetches the favourites with the favourites request
     * body. Its success handler decides whether the all-providers list loads now or on scroll.
     */
    Disposable callFavoriteProviderApi(){

        // Every shown caller runs on the main thread, where runOnUiThread executes immediately, so
        // the list is cleared before the progress row below is added.
        runOnUiThread(() -> {
            placeholder_profilelist.removeAllViews();
            placeholder_profilelist.getAdapter().notifyDataSetChanged();
        });

        modelProfileListSingle = handyManApiService.getFavoriteProviders(sessionManager.getAccessToken(),driveProfileListRequestBody, sessionManager.getLanguage()) ;
        // This progress row is the last item until the response arrives; the success handler
        // removes it by position.
        placeholder_profilelist.addView(new ProgressBarHolder(this));
        return modelProfileListSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modelProfileListFavoriteData -> {

                            this.modelProfileListFavoriteData = modelProfileListFavoriteData ;
                            // Removes the progress row added above, which is still the final item
                            // when the response arrives.
                            placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() -1);
                            // No favourites at all leads straight to page 1 of all providers in
                            // the else branch.
                            if (modelProfileListFavoriteData != null && modelProfileListFavoriteData.getData().size() > 0) {
                                // A short favourites list (fewer than the page limit) is complete,
                                // so the all-providers request starts right after the last
                                // favourite is added.
                                if (modelProfileListFavoriteData.getData().size() < modelProfileListFavoriteData.getLimit()) {
                                    for (int i = 0; i< modelProfileListFavoriteData.getData().size(); i++ ) {
                                        if (i==0){
                                            placeholder_profilelist.addView(new CommonTextHolder(ProfileListProviderPricingActivity.this, getResources().getString(R.string.favourites)));
                                        }
                                        placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListFavoriteData.getData().get(i)));

                                        // Runs once, on the final favourite, so page 1 is
                                        // requested only after every favourite row is in place.
                                        if (i == modelProfileListFavoriteData.getData().size()-1){
                                            compositeDisposable.add(callAllProviderApi("notscrolled"));
                                        }
                                    }
                                }
                                else {
                                    // A full page of favourites leaves the all-providers list to
                                    // the scroll listener: pageno 0 routes the next scroll to the
                                    // scrolledtop path.
                                    for (int i = 0; i< modelProfileListFavoriteData.getData().size(); i++ ) {
                                        if (i==0){
                                            placeholder_profilelist.addView(new CommonTextHolder(ProfileListProviderPricingActivity.this, getResources().getString(R.string.favourites)));
                                        }
                                        placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListFavoriteData.getData().get(i)));
                                        // Set on every pass, but only the final values matter:
                                        // paging enabled and pageno at 0.
                                        loadnow  = true ;
                                        pageno = 0 ;
                                    }
                                }
                            }
                            else {
                                // No favourites, so the all-providers list loads at once, with its
                                // header row.
                                compositeDisposable.add(callAllProviderApi("notscrolled"));
                            }

                        }, e -> {
                            // Any error offers a retry, which rebuilds the list from the start.
                            showInternetDialog("callFavoriteProviderApi");
                        }
                );

    }

    /**
     * Requests page pageno of all providers. isFrom is "notscrolled" for the first load after the
     * favourites, "scrolledtop" for the first page reached by scrolling, and "scrolled" for later
     * pages; it controls the progress row, the header row and error handling.
     */
    Disposable callAllProviderApi(String isFrom){
        modelProfileListSingle = handyManApiService.getAllProviders(pageno,sessionManager.getAccessToken(),profileListRequestBody, sessionManager.getLanguage()) ;
        // Only later pages show a trailing progress row; the first load relies on the favourites
        // progress row, which is already gone by then.
        if (isFrom.equals("scrolled")){
            placeholder_profilelist.addView(new ProgressBarHolder(this));
        }
        return modelProfileListSingle.subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelProfileList>() {
                    @Override
                    public void onSuccess(ModelProfileList modelProfileListData) {
                       // An empty first page shows the no-provider row and leaves loadnow false,
                       // so scrolling cannot page further.
                       if (modelProfileListData.getCurrent_page() == 1 && modelProfileListData.getData().size() < 1){
                           placeholder_profilelist.addView(new NoProviderAvailableHolder());
                       }
                       else {

                           // Stored so the scroll listener can compare pageno with the total page
                           // count.
                           ProfileListProviderPricingActivity.this.modelProfileListData = modelProfileListData ;
                           loadnow = true ;

                           if (isFrom.equals("scrolled")){
                               // Removes the trailing progress row added before this request,
                               // before the new items are appended.
                               placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() -1);
                           }
                           // The header row is added only before the first item of a notscrolled
                           // load. A scrolledtop page has no header, so the first scrolled page
                           // after a full favourites page appears without one.
                           for (int i = 0; i<modelProfileListData.getData().size();i++){
                               if (i == 0){
                                       // scrolledtop and scrolled both add the first item with no
                                       // header, because the list already has rows above it.
                                       if (isFrom.equals("scrolledtop")) {
                                           placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListData.getData().get(i)));

                                       }
                                       else if (isFrom.equals("scrolled")){
                                           placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListData.getData().get(i)));

                                       }
                                       else {
                                           // Header showing the current sort caption; tapping it
                                           // opens the sort sheet through OnNearByCLick.
                                           placeholder_profilelist.addView(new AllTextHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, sortby_text));
                                           placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListData.getData().get(i)));
                                       }

                               }
                               else {
                                   placeholder_profilelist.addView(new ProfileListItemProviderPlaceHolder(ProfileListProviderPricingActivity.this, ProfileListProviderPricingActivity.this, modelProfileListData.getData().get(i)));

                               }

                               // Checked inside the loop, so it only takes effect when the page
                               // holds at least one item.
                               if (modelProfileListData.getTotal_pages() == modelProfileListData.getCurrent_page()){
                                   loadmore  = false ;
                               }
                           }

                       }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first load offers a retry, which reloads from the favourites
                        // because the list above it was never completed.
                        if (isFrom.equals("notscrolled")) {
                            showInternetDialog("callFavoriteProviderApi");
                            return;
                        }
                        // Scrolled failures remove their progress row; scrolledtop added none, so
                        // nothing is removed for it.
                        if (isFrom.equals("scrolled")){
                            placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() -1);
                        }
                        // Rolls back the increment made by the scroll listener, so the next scroll
                        // asks for the same page again.
                        pageno-- ;
                        loadnow = true ;
                    }

                });
    }



    /**
     * Handles results from the map and provider screens (request code 100). Any returned data
     * replaces the selection and refreshes the rows, and a favourite change also rebuilds the list
     * from scratch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing changes, so the selection keeps its previous value.
        if (data!= null){

            selection = (Selection)data.getSerializableExtra("selection") ;
            placeholder_profilelist.refresh();
           // Favourites may have changed, so paging is reset to page 1 and the full
           // favourites-then-providers chain runs again.
           if (data.getBooleanExtra("favorite",false)){

               pageno = 1 ;
               loadmore =true ;
               loadnow = false ;
               isScrolling = false ;
               isProgressShowing = false ;


               compositeDisposable.add(callFavoriteProviderApi());

           }

        }
    }

    /**
     * Opens the sort sheet; its apply and close callbacks below use the fragment kept in this
     * field.
     */
    @Override
    public void OnNearByCLick() {
        bottomSheetSortingFragment = BottomSheetSortProviders.newInstance(5);
        bottomSheetSortingFragment.show(getSupportFragmentManager(),"sometag");
    }

    @Override
    public void onRadioButtonClicked(int position) {
    }

    @Override
    public void onCrossSheetClicked() {
        bottomSheetSortingFragment.dismiss();
    }


    /**
     * Resets paging before reloading. A position outside 0 to 3 resets the state but sends no
     * request and leaves the sheet open.
     */
    @Override
    public void onApplySortingClicked(int position) {
        pageno = 1 ;
        loadmore =true ;
        loadnow = false ;
        isScrolling = false ;
        isProgressShowing = false ;

        // Each position sets exactly one of the four flags: position 2, for example, becomes
        // (0,0,1,0), the high-to-low price order.
        switch (position){
            case 0 :
                sortby_text = getResources().getString(R.string.nearby);
                callSortingApi(1,0,0,0);
                break;
            case  1 :
                sortby_text = getResources().getString(R.string.popularity);
                callSortingApi(0,1,0,0);
                break;
            case 2:
                sortby_text = getResources().getString(R.string.prices_high_to_low);
                callSortingApi(0,0,1,0);
                break;
            case 3 :
                sortby_text = getResources().getString(R.string.prices_low_to_high);
                callSortingApi(0,0,0,1);
                break;
        }
    }

    /**
     * Rebuilds both request bodies with the chosen flags, so later paged requests keep the same
     * order.
     */
    void callSortingApi(int nearby,int popularity,int highToLow,int lowToHigh){

       profileListRequestBody = new ProfileListRequestBody(Integer.parseInt(segment_id),lat,lng,1,nearby,popularity,highToLow,lowToHigh,jsonArray+"","");
       driveProfileListRequestBody = new DriveProfileListRequestBody(Integer.parseInt(segment_id),lat,lng,1,nearby,popularity,highToLow,lowToHigh,jsonArray+"","","1");
        bottomSheetSortingFragment.dismiss();
        // clear disposes the pending requests but keeps the container usable for the new
        // subscription, which dispose would not.
        compositeDisposable.clear();
        compositeDisposable.add(callFavoriteProviderApi());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending callbacks from touching views after the activity is destroyed.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Result code 110 carries the possibly updated selection back to the caller.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("selection",selection);
        setResult(110,result);
        finish();
    }

    /**
     * Non-cancelable dialog: retry reruns the named load, and cancel closes the screen.
     */
    private void showInternetDialog(String apiname) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.it_seems_you_are_out_of_internet_connection)
                .setPositiveButton(R.string.retry,
                        (dialog, id) -> {
                            dialog.dismiss();

                            // Every shown caller passes this name, so a retry always restarts from
                            // the favourites, clearing the list first.
                            if (apiname.equals("callFavoriteProviderApi")) {
                                compositeDisposable.add(callFavoriteProviderApi());
                            }

                        })

                .setNegativeButton(R.string.cancel,
                        (dialog, id) -> {
                            // Closes the screen without setting a result.
                            finish();
                        }).setCancelable(false);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Opens the provider profile for request code 100 and passes the tapped item's pricing data
     * plus this screen's segment, location and selection. The returned selection and favourite
     * flag are handled in onActivityResult.
     */
    @Override
    public void onProfieItemCick(int segment_price_id,int provider_Id,int amount, String provider_lat, String provider_lng, String minimum_amount, String pricetype, String selectAmount, String bill_description) {
        startActivityForResult(new Intent(ProfileListProviderPricingActivity.this, ManProfileActivity.class)
                .putExtra("segment_id", segment_id)
                .putExtra("slug", slug)
                .putExtra("provider_id", provider_Id)
                .putExtra("segment_price_id",segment_price_id)
                .putExtra("minimum_amount",minimum_amount)
                .putExtra("bill_description",bill_description)
                .putExtra("price_type", pricetype)
                .putExtra("hourly_amount", selectAmount)
                .putExtra("selection",selection)
                .putExtra("provider_lat",provider_lat)
                .putExtra("provider_lng",provider_lng)
                .putExtra("lat",lat)
                .putExtra("lng",lng)
                .putExtra("service_agent",getIntent().getStringExtra("service_agent"))
                .putExtra("KEY_PRICING_TAG",getIntent().getStringExtra("KEY_PRICING_TAG"))

                , 100);
    }
}
