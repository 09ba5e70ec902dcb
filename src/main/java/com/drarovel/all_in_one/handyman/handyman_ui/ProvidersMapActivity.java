/*
 * Shows service providers as custom map markers and opens a provider's profile when one is tapped.
 * onCreate reads location, segment and selected services from the launching intent and builds the
 * request bodies. The map's ready callback inflates one marker layout and only then starts the
 * provider request, so the map exists when results arrive. On success the camera moves, and each
 * provider with a location gets a bitmap marker rendered from that shared layout, tagged with its
 * index. A click listener maps the tapped marker back to its provider, and the pending request is
 * disposed in onDestroy.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.DriveProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ProfileListRequestBody;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProvidersMapActivity extends FragmentActivity implements  OnMapReadyCallback , Serializable {


    private GoogleMap mGoogleMap;
    ModelProfileList modelProfileList;
    private Double lat, lng;
    private String segment_id;
    private SessionManager sessionManager;

    ApiClientHandyMan apiClientHandyMan;
    /**
     * The API service is built once per activity instance from the client returned by getInstance;
     * the assignment inside the parentheses also stores that client in apiClientHandyMan.
     */
    HandyManApiService handyManApiService = (apiClientHandyMan = ApiClientHandyMan.getInstance()).retrofit.create(HandyManApiService.class);
    /**
     * Holds the provider request's subscription so onDestroy can cancel it and no callback touches
     * the views of a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ProfileListRequestBody profileRequestBody;
    View marker_view;
    TextView name_on_makertext, rating_on_markertext,distance_text;
    @BindView(R.id.back_arrow)
    AppCompatImageButton back_arrow;
    @BindView(R.id.service_agents)
    TextView service_agents;
    AppCompatImageView star_image;
    JSONArray jsonArray;
    @BindView(R.id.loader_rlout)
    RelativeLayout loader_rlout;
    private DriveProfileListRequestBody driveProfileListRequestBody;
    /**
     * Markers added for the current result, in placement order; the click listener searches it by
     * marker id.
     */
    ArrayList<Marker> markerlist = new ArrayList<>();
    private String slug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers_map);
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later on the main thread, so the request that needs
        // mGoogleMap is started there rather than here.
        mapFragment.getMapAsync(this);
        // Absent extras default to 0.0; these coordinates are also the camera fallback and are
        // forwarded to the profile screen.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        segment_id = getIntent().getStringExtra("segment_id");
        slug = getIntent().getStringExtra("slug");
        service_agents.setText(getIntent().getStringExtra("service_agent"));
        sessionManager = new SessionManager(this);
        try {
            // The extra must be JSON array text; if parsing fails the stack trace is printed and
            // jsonArray stays null.
            jsonArray = new JSONArray(getIntent().getStringExtra("selected_services"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // segment_id must be a decimal integer string or parseInt throws. The expression "" +
        // jsonArray sends the array's JSON text, or the text null when parsing failed above.
        profileRequestBody = new ProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 2, 0, 0, 0, 0, "" + jsonArray, "");

        // Only this body is sent by the request below; it matches the one above plus a trailing
        // "1".
        driveProfileListRequestBody = new DriveProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 2, 0, 0, 0, 0, "" + jsonArray, "","1");

        back_arrow.setOnClickListener(v ->  finish());
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view carries no layout params until
        // createBitmapFromView sets them; the same view is reused for every marker.
        marker_view = inflater.inflate(R.layout.marker_view, null, false);

        disposables.add(callApiAndSetData());


    }

    Disposable callApiAndSetData() {

        // The network call runs on an io thread and its result is delivered on the main thread,
        // because onSuccess changes views and the map.
        return handyManApiService.getFavoriteProviders(sessionManager.getAccessToken(), driveProfileListRequestBody, sessionManager.getLanguage()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableSingleObserver<ModelProfileList>() {
                            @Override
                            public void onSuccess(ModelProfileList profileList) {
                                loader_rlout.setVisibility(View.GONE);
                                // Centres on the first provider at zoom 16.4, or on the passed
                                // lat/lng when the list is empty or the first provider has no location.
                                if (profileList.getData().size() > 0 && !profileList.getData().get(0).getCurrent_latitude().equals("")) {
                                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(Double.parseDouble(profileList.getData().get(0).getCurrent_latitude()), Double.parseDouble(profileList.getData().get(0).getCurrent_longitude())
                                            ), 16.4f));


                                } else {

                                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(lat, lng), 16.4f));
                                }
                                name_on_makertext = marker_view.findViewById(R.id.name_text);
                                rating_on_markertext = marker_view.findViewById(R.id.rating_text);
                                distance_text = marker_view.findViewById(R.id.distance_text);
                                star_image = marker_view.findViewById(R.id.star_image);
                                // The layout's own star drawable is kept before the loop so a
                                // rated provider can get it back after an unrated one has swapped
                                // in the no-rating star.
                                Drawable rating_star = star_image.getDrawable();

                                // Each pass rewrites the shared marker view with provider i's
                                // name, distance and rating, then snapshots it into a bitmap
                                // before the next pass overwrites the text, so each marker keeps
                                // its own values.
                                for (int i = 0; i < profileList.getData().size(); i++) {
                                    name_on_makertext.setText("" + profileList.getData().get(i).getFirst_name());

                                    // Concatenating with "" turns the distance into text; a null
                                    // distance shows as the text null.
                                    distance_text.setText(""+profileList.getData().get(i).getDistance());
                                    if (profileList.getData().get(i).getRating() == null || profileList.getData().get(i).getRating().equals("")) {
                                        rating_on_markertext.setVisibility(View.INVISIBLE);
                                        star_image.setImageDrawable(getResources().getDrawable(R.drawable.no_rating_star));
                                    } else {
                                        rating_on_markertext.setVisibility(View.VISIBLE);
                                        star_image.setImageDrawable(rating_star);
                                        rating_on_markertext.setText("" + profileList.getData().get(i).getRating());
                                    }
                                    // An empty latitude skips the marker, so positions in
                                    // markerlist can differ from provider indexes; e.g. providers
                                    // 0 and 2 placed and 1 skipped gives markerlist entries tagged
                                    // 0 and 2.
                                    if(!profileList.getData().get(i).getCurrent_latitude().equals(""))
                                    {
                                        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(profileList.getData().get(i).getCurrent_latitude()), Double.parseDouble(profileList.getData().get(i).getCurrent_longitude())))
                                                .icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(marker_view))));
                                        // remember which provider this marker belongs to, as providers without a location get no marker
                                        marker.setTag(i);
                                        markerlist.add(marker);

                                    }
                                }

                                mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker arg0) {
                                        // Only a marker placed here matches by id; its tag, not
                                        // the loop index, picks the provider, so skipped providers
                                        // cannot shift the lookup.
                                        for (int i = 0; i < markerlist.size(); i++) {

                                            if (arg0.getId().equals(markerlist.get(i).getId())) {
                                                // Forwards the original coordinates, segment, slug
                                                // and pricing extras from this activity's intent,
                                                // plus the tapped provider's id; getInt yields 0
                                                // when segment_price_id is absent.
                                                startActivity(new Intent(ProvidersMapActivity.this, ManProfileActivity.class).putExtra("lat", lat).
                                                        putExtra("lng", lng).
                                                        putExtra("segment_id", segment_id).putExtra("segment_price_id", getIntent().getExtras().getInt("segment_price_id")).
                                                        putExtra("minimum_amount",getIntent().getStringExtra("minimum_amount")).
                                                        putExtra("bill_description",getIntent().getStringExtra("bill_description")).
                                                        putExtra("provider_id", profileList.getData().get((Integer) arg0.getTag()).getId()).
                                                        putExtra("selection", getIntent().getSerializableExtra("selection")).
                                                        putExtra("slug", slug).
                                                        putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG")));
                                                // The map activity leaves the back stack, so leaving
                                                // the profile returns to the screen before it.
                                                finish();

                                            }
                                        }
                                        // Returning true consumes every marker click, so the map's
                                        // default handling of centering and showing an info window
                                        // does not run.
                                        return true;
                                    }
                                });
                            }


                            @Override
                            public void onError(Throwable throwable) {
                                loader_rlout.setVisibility(View.GONE);
                                // Concatenating with "" shows the text null when the throwable
                                // carries no message.
                                Toast.makeText(ProvidersMapActivity.this, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        });
    }

    public Bitmap createBitmapFromView(View view) {
        // The inflated view has no parent params, so wrap-content params are set before measuring.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Provide layout measure specifications (width and height).
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Laying out at the origin with the measured size is needed before drawing; without it the
        // view has zero bounds and draws nothing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 keeps an alpha channel, so transparent parts of the layout stay transparent on
        // the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // Drawing into the canvas renders the view and its children into the bitmap without
        // attaching it to a window.
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Cancels the provider request before the activity is torn down.
        disposables.dispose();
        super.onDestroy();
    }

}
