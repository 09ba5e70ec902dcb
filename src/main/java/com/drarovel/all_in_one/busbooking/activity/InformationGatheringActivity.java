/*
 * Runs the booking steps for one bus trip by swapping a fragment into the container for each step:
 * pickup and drop points, then seats or package details, then passenger or receiver information.
 * initialize reads the trip identifiers from intent extras, and they are passed into each
 * fragment's newInstance. Before every switch, the chosen point ids are read again from
 * SessionManager, while the count and seat lists come in through the OnChangeFragment callbacks
 * and updateSeatsData. Each call* method also tints the step cards: light green for the current
 * step, #d8d8d8 for a step whose values are already set, and white otherwise. The layout must be
 * set and bound before initialize, because initialize uses the bound views.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.busbooking.fragment.EnterBookingInforFragment;
import com.drarovel.all_in_one.busbooking.fragment.PackageDetailsFragment;
import com.drarovel.all_in_one.busbooking.fragment.RecieverDetailsFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectDropPointsFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectPickPointsFragment;
import com.drarovel.all_in_one.busbooking.fragment.SelectSeatsFragment;
import com.drarovel.all_in_one.busbooking.interfaces.OnChangeFragment;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.ArrayList;

/**
 * The step fragments call back through OnChangeFragment to move to another step. The fields count,
 * the point ids, the seat lists and isLowerSeat are the shared state that every step switch reads.
 */
public class InformationGatheringActivity extends BaseActivity implements OnChangeFragment {


    @Bind( com.drarovel.all_in_one.R.id.pickuppointBtn)
    Button pickuppointBtn;

    @Bind( com.drarovel.all_in_one.R.id.toolbarText)
    TextView toolbarText;

    @Bind( com.drarovel.all_in_one.R.id.backIcon)
    ImageView backIcon;

    @Bind( com.drarovel.all_in_one.R.id.selectPointsCardView)
    CardView selectPointsCardView;

    @Bind( com.drarovel.all_in_one.R.id.selectSeatsCardView)
    CardView selectSeatsCardView;

    @Bind( com.drarovel.all_in_one.R.id.enterInfoCardView)
    CardView enterInfoCardView;


    @Bind( com.drarovel.all_in_one.R.id.optionSelectRL)
    LinearLayout optionSelectRL;

    @Bind( com.drarovel.all_in_one.R.id.droppointBtn)
    Button droppointBtn;

    @Bind( com.drarovel.all_in_one.R.id.topLayout)
    RelativeLayout topLayout;

    @Bind( com.drarovel.all_in_one.R.id.optionSelectRLLOWERUPPER)
    LinearLayout optionSelectRLLOWERUPPER;

    @Bind( com.drarovel.all_in_one.R.id.lowerBtn)
    Button lowerBtn;

    @Bind( com.drarovel.all_in_one.R.id.upperBtn)
    Button upperBtn;


    @Bind( com.drarovel.all_in_one.R.id.infoIcon)
    ImageView infoIcon;

    /**
     * Created in initialize. It supplies the theme colours, the intercity and package-delivery
     * flags, and the stored pickup and drop point ids.
     */
    SessionManager sessionManager;
    /**
     * Set to this in initialize and used only as the context for SessionManager.
     */
    Activity activity;

    @Bind( com.drarovel.all_in_one.R.id.selectOptionLayout)
    RelativeLayout selectOptionLayout;

    @Bind( com.drarovel.all_in_one.R.id.packageDetailsView)
    CardView packageDetailsView;




    /**
     * Copied from intent extras in initialize. The int values default to 0, and selected_date is
     * null when its extra is absent. These values are forwarded unchanged to every fragment and to
     * BusDetailsActivity.
     */
    String selected_date;
    int bus_route_id;
    int bus_id;
    int service_time_slot_detail_id;

    int segment_id,service_type_id;
    /**
     * Filled by boxing the primitive that getDoubleExtra returns with a default of 0, so these are
     * not null once initialize has assigned them.
     */
    Double pickupLat;
    Double pickupLng;
    Double dropLat;
    Double dropLng;

    public  int busStopId;
    public int endBusStopId;

    /**
     * The lower button sets this to true and the upper button sets it to false. It is passed to
     * SelectSeatsFragment and PackageDetailsFragment. The pick, drop, information and receiver
     * steps reset it to true.
     */
    Boolean isLowerSeat=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the views in this
        // layout. bind must come before initialize, which uses the bound fields.
        setContentView(com.drarovel.all_in_one.R.layout.activity_information_gathering);
        ButterKnife.bind(this);
        initialize();

    }




    @SuppressLint("ResourceType")
    public void initialize()
    {

        // Any exception during setup, including an unparseable colour string in Color.parseColor,
        // is printed and swallowed. The steps after the failing one are then skipped and the
        // activity stays open.
        try {

            activity=this;


            // Must be assigned before callSelectPickPointsFragment near the end, because
            // replaceFragment uses it.
            fragmentManager = getSupportFragmentManager();
            sessionManager = new SessionManager(activity);
            // Depends on sessionManager, which is created on the line above, for its colours.
            setTheme();


            pickupLat = getIntent().getDoubleExtra("PICKUP_LAT",0);
            pickupLng = getIntent().getDoubleExtra("PICKUP_LNG",0);
            dropLat = getIntent().getDoubleExtra("DROP_LAT",0);
            dropLng = getIntent().getDoubleExtra("DROP_LNG",0);


            // An absent id extra yields 0, which the tint checks treat as "not chosen".
            busStopId = getIntent().getIntExtra("BUS_STOP_ID",0);
            endBusStopId = getIntent().getIntExtra("END_BUS_STOP_ID",0);
            segment_id=getIntent().getIntExtra("SEGMENT_ID",0);
            service_type_id=getIntent().getIntExtra("SERVICE_TYPE_ID",0);
            selected_date=getIntent().getStringExtra("BOOKING_DATE");
            bus_route_id=getIntent().getIntExtra("BUS_ROUTE_ID",0);
            bus_id=getIntent().getIntExtra("BUS_ID",0);
            service_time_slot_detail_id=getIntent().getIntExtra("TIME_SLOT_DETAIL_ID",0);


            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends out the same extra keys this activity read, so BusDetailsActivity
                    // receives the same trip.
                    startActivity(new Intent(InformationGatheringActivity.this,BusDetailsActivity.class).putExtra("BUS_STOP_ID",busStopId)
                            .putExtra("END_BUS_STOP_ID",endBusStopId)
                            .putExtra("SEGMENT_ID",segment_id)
                            .putExtra("SERVICE_TYPE_ID",service_type_id)
                            .putExtra("BOOKING_DATE",selected_date)
                            .putExtra("BUS_ROUTE_ID",bus_route_id)
                            .putExtra("BUS_ID",bus_id)
                            .putExtra("TIME_SLOT_DETAIL_ID",service_time_slot_detail_id)
                            .putExtra("PICKUP_LAT",pickupLat)
                            .putExtra("PICKUP_LNG",pickupLng)
                            .putExtra("DROP_LAT",dropLat)
                            .putExtra("DROP_LNG",dropLng));

                }
            });

            pickuppointBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSelectPickPointsFragment();
                }
            });


            // Selects the lower deck, highlights the lower button and dims the upper one, then
            // reloads the seat fragment so it is built with the new isLowerSeat value.
            lowerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isLowerSeat=true;
                    lowerBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
                    lowerBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                    upperBtn.setBackgroundColor(Color.TRANSPARENT);
                    upperBtn.setTextColor(Color.parseColor("#000000"));
                    callSelectSeatFragment();


                }
            });

            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            droppointBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callSelectDropPointsFragment();
                }
            });

            // Mirrors the lower button: it sets isLowerSeat to false before reloading the seat
            // fragment.
            upperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isLowerSeat=false;
                    upperBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
                    upperBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                    lowerBtn.setBackgroundColor(Color.TRANSPARENT);
                    lowerBtn.setTextColor(Color.parseColor("#000000"));
                    callSelectSeatFragment();
                }
            });


            selectPointsCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callSelectPickPointsFragment();
                }
            });

            selectSeatsCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callSelectSeatFragment();
                }
            });


            packageDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callPackageDetailsFragment();
                }
            });

            // For package delivery the information card leads to receiver details; otherwise it
            // leads to passenger information.
            enterInfoCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(sessionManager.isPackageDelivery()) {
                        callReceiverFragment();
                    }

                    else {
                        callEnterInformationFragment();
                    }

                }
            });



            // Opens on the pickup-point step. Because of this call, the fragment manager and the
            // views must be ready before this point.
            callSelectPickPointsFragment();


            // The selectOptionLayout section is shown only when the session is intercity.
            if(!sessionManager.isIntercity())
            {
                selectOptionLayout.setVisibility(View.GONE);

            }


            // In package delivery the package card takes the place of the seat card. Only one of
            // the two is visible at a time.
            if(sessionManager.isPackageDelivery())
            {
                packageDetailsView.setVisibility(View.VISIBLE);
                selectSeatsCardView.setVisibility(View.GONE);

            }

            else {
                packageDetailsView.setVisibility(View.GONE);
                selectSeatsCardView.setVisibility(View.VISIBLE);
            }




        }

        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    /**
     * Reads the point ids from the session, hides the pickup/drop toggle and marks the package
     * card as current. The points card turns grey only when both ids are nonzero. For example,
     * pickup 12 with drop 0 leaves it white.
     */
    public void callPackageDetailsFragment() {
        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.GONE);
        packageDetailsView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));

        if(pickup_point_id  != 0 && drop_point_id  != 0)
        {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }

        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        // Along with the trip values, this passes the count, both point ids, the deck choice and
        // the four coordinates.
        replaceFragment(PackageDetailsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count, pickup_point_id, drop_point_id,isLowerSeat,pickupLat,pickupLng,dropLat,dropLng));


    }



    /**
     * Uses the same tinting as the package step. It does not touch isLowerSeat, so the deck chosen
     * with the lower or upper button is kept when the seat fragment reloads.
     */
    public void callSelectSeatFragment()
    {
        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.GONE);
        selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));
        if(pickup_point_id  != 0 && drop_point_id  != 0)
        {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));

        // Removes one new instance and then replaces the container with another instance built
        // from the same arguments.
        removeFragment(SelectSeatsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count, pickup_point_id, drop_point_id,isLowerSeat));

        replaceFragment(SelectSeatsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count, pickup_point_id, drop_point_id,isLowerSeat));
    }


    /**
     * Resets the deck choice to lower and restyles both toggle pairs so that pickup and lower
     * appear selected. It shows the pickup/drop toggle and hides the deck toggle. The seats card
     * turns grey once count is nonzero.
     */
    public void callSelectPickPointsFragment()
    {

        isLowerSeat=true;
        lowerBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        lowerBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        upperBtn.setBackgroundColor(Color.TRANSPARENT);
        upperBtn.setTextColor(Color.parseColor("#000000"));
        pickuppointBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        pickuppointBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        droppointBtn.setBackgroundColor(Color.TRANSPARENT);
        droppointBtn.setTextColor(Color.parseColor("#000000"));


        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.VISIBLE);
        optionSelectRLLOWERUPPER.setVisibility(View.GONE);
        selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));

        if(count != 0)
        {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));


        replaceFragment(SelectPickPointsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count, pickup_point_id, drop_point_id));
    }

    /**
     * Like the pickup step, but with drop highlighted instead of pickup. It also passes the four
     * coordinates to the drop fragment.
     */
    public void callSelectDropPointsFragment()
    {
        isLowerSeat=true;
        droppointBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        droppointBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        pickuppointBtn.setBackgroundColor(Color.TRANSPARENT);
        pickuppointBtn.setTextColor(Color.parseColor("#000000"));


        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.VISIBLE);
        optionSelectRLLOWERUPPER.setVisibility(View.GONE);
        selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));
        if(count != 0)
        {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        replaceFragment(SelectDropPointsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count, pickup_point_id, drop_point_id,pickupLat,pickupLng,dropLat,dropLng));
    }

    /**
     * Hides both toggles and greys each earlier step that has values. It passes seatsList and
     * seatsPriceList as last stored by the callbacks or by updateSeatsData.
     */
    public void callEnterInformationFragment()
    {

        isLowerSeat=true;
        lowerBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        lowerBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        upperBtn.setBackgroundColor(Color.TRANSPARENT);
        upperBtn.setTextColor(Color.parseColor("#000000"));
        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.GONE);
        optionSelectRLLOWERUPPER.setVisibility(View.GONE);
        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));
        if(pickup_point_id  != 0 && drop_point_id  != 0)
        {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        if(count != 0)
        {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectSeatsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        replaceFragment(EnterBookingInforFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count,pickupLat,pickupLng,dropLat,dropLng, pickup_point_id, drop_point_id,seatsList,seatsPriceList));

    }

    /**
     * For package delivery, the package card is greyed when count is nonzero, in place of the seat
     * card used in the passenger flow.
     */
    public void callReceiverFragment()
    {

        isLowerSeat=true;
        drop_point_id=sessionManager.getDropPointID();
        pickup_point_id=sessionManager.getPickPointID();
        optionSelectRL.setVisibility(View.GONE);
        optionSelectRLLOWERUPPER.setVisibility(View.GONE);
        enterInfoCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.lightGreen)));
        if(pickup_point_id  != 0 && drop_point_id  != 0)
        {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            selectPointsCardView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        if(count != 0)
        {
            packageDetailsView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d8d8d8")));
        }
        else {
            packageDetailsView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(com.drarovel.all_in_one.R.color.white)));
        }
        replaceFragment(RecieverDetailsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, count,pickupLat,pickupLng,dropLat,dropLng, pickup_point_id, drop_point_id));

    }


    /**
     * Uses the fragment's class name as the back-stack name. popBackStackImmediate with flag 0
     * pops the entries above the one with that name, keeps that entry, and returns true if
     * anything was popped. Only when nothing was popped does a new transaction replace the
     * container's content.
     */
    private void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate (backStateName, 0);
        if (!fragmentPopped){
            Bundle bundle=new Bundle();

            bundle.putInt("BUS_STOP_ID",busStopId);
            bundle.putInt("END_BUS_STOP_ID",endBusStopId);
            bundle.putInt("SEGMENT_ID",segment_id);
            bundle.putInt("SERVICE_TYPE_ID",service_type_id);
            bundle.putString("FROM",from);

            transaction = fragmentManager.beginTransaction();
            // The first animation plays on the incoming fragment and the second on the outgoing
            // one.
            transaction.setCustomAnimations(com.drarovel.all_in_one.R.anim.left_to_to_right,com.drarovel.all_in_one.R.anim.right_to_left);
            transaction.replace(com.drarovel.all_in_one.R.id.container, fragment);
            // commit schedules the transaction instead of running it at once, so the new fragment
            // is not attached when this method returns.
            transaction.commit();
        }


    }


    /**
     * Applies the session colours and the starting toggle state, with pickup and lower
     * highlighted, matching what callSelectPickPointsFragment sets. Color.parseColor throws
     * IllegalArgumentException if a stored colour string cannot be parsed.
     */
    public void setTheme()
    {
        topLayout.setBackground(AppUtils.getBottomRoundBackground(sessionManager.getPrimaryColor()));
        optionSelectRL.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        optionSelectRLLOWERUPPER.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        pickuppointBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        pickuppointBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        droppointBtn.setBackgroundColor(Color.TRANSPARENT);
        droppointBtn.setTextColor(Color.parseColor("#000000"));

        lowerBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        lowerBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        upperBtn.setBackgroundColor(Color.TRANSPARENT);
        upperBtn.setTextColor(Color.parseColor("#000000"));

        changeStatusbarColour(sessionManager.getPrimaryColor());
    }


    /**
     * Shows the deck toggle. The pick, drop, information and receiver steps hide it again, as does
     * removeSeatOptionSelectButton. The seat and package steps leave it as it is.
     */
    public void seatsOptionLayout()
    {
        optionSelectRLLOWERUPPER.setVisibility(View.VISIBLE);
    }


    /**
     * Count of selected items, where 0 means none. It is set from the action argument of both
     * callbacks and from updateSeatsData, and it drives the grey tint of the seats or package
     * card.
     */
    int count=0;
    /**
     * These start at 0. Every call* method overwrites them from SessionManager before use, so ids
     * passed in through the callbacks are replaced by the stored ones.
     */
    int pickup_point_id=0;
    int drop_point_id=0;


    /**
     * Stores the count and ids, then picks a step by type: 0 is drop points, 1 is package details
     * or seats, 2 is passenger information and 3 is receiver details. For example, type 1 with
     * action 2 during package delivery opens package details with count 2.
     */
    @Override
    public void changeFragmentListnere(int type,int action,int pickpointid,int dropointId) {


        this.count=action;
        this.pickup_point_id=pickpointid;
        this.drop_point_id=dropointId;

        switch (type) {

            case 0:  callSelectDropPointsFragment();
                break;
            case 1:  if(sessionManager.isPackageDelivery()) {
                callPackageDetailsFragment();
            }

            else {
                callSelectSeatFragment();
            }
                break;
            case 2: callEnterInformationFragment();
                break;

            case 3: callReceiverFragment();
                break;

            // Any other type, such as 4 or -1, shows the pickup fragment built directly from the
            // callback arguments. Unlike callSelectPickPointsFragment, this path skips the tint
            // and toggle updates.
            default:replaceFragment(SelectPickPointsFragment.newInstance(busStopId, endBusStopId, segment_id, service_type_id, selected_date, bus_route_id, bus_id, service_time_slot_detail_id, action, pickpointid, dropointId));
                break;
        }

    }


    /**
     * Shared by replaceFragment and removeFragment, and holds whichever transaction was begun
     * last.
     */
    FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private Fragment frag;

    /**
     * Commits the removal of the given fragment and then queues a back-stack pop. popBackStack
     * runs later, not before this method returns.
     */
    public void removeFragment(Fragment fragmentToRemove){
        transaction = fragmentManager.beginTransaction();
        transaction.remove(fragmentToRemove);
        transaction.commit();
        fragmentManager.popBackStack();
    }


    /**
     * Seat numbers and prices as last reported. Both start empty and are replaced by the lists
     * passed in, which are kept as given and not copied.
     */
    ArrayList<Integer>   seatsList = new ArrayList<>();

    ArrayList<Integer>   seatsPriceList = new ArrayList<>();

    /**
     * Put under "FROM" into the bundle built in replaceFragment.
     */
    String from = "";

    /**
     * Stores the lists, count and ids, then always opens the passenger-information step, whatever
     * value type holds.
     */
    @Override
    public void changeFragmentListnerwithList(int type, int action, int pickpointid, int dropointId, ArrayList<Integer> seatNumberList, ArrayList<Integer> seatsPriceList) {

        this.seatsList = seatNumberList;
        this.seatsPriceList = seatsPriceList;
        this.count = action;
        this.pickup_point_id = pickpointid;
        this.drop_point_id = dropointId;
        callEnterInformationFragment();


    }

    /**
     * Hides the deck toggle, the counterpart of seatsOptionLayout.
     */
    public void removeSeatOptionSelectButton()
    {
        optionSelectRLLOWERUPPER.setVisibility(View.GONE);
    }


    /**
     * Stores the seat data without switching fragments, so the next information step receives
     * these lists. seatNo becomes count, so a nonzero value greys the seats card on the next step
     * switch.
     */
    public void updateSeatsData(int seatNo,ArrayList<Integer> list,ArrayList<Integer> seatsPriceList)
    {

        this.seatsList = list;
        this.seatsPriceList = seatsPriceList;
        this.count = seatNo;
    }


}
