/*
 * Lets the user rate a bus booking. It shows the booking that arrives as JSON, tints a star bar
 * and mood image for the chosen score, and collects reasons picked from a grid, a written comment
 * and up to four photos, then posts them to the rating endpoint. Photos reach four image slots
 * through a camera-or-gallery chooser. The target slot survives the trip to the external activity
 * in the FLAG field and the session flag, and onActivityResult turns the picture into a local file
 * whose path lands in imagePro1 to imagePro4. submitReviewsAPI reads those paths to choose a
 * multipart or plain post, and the ApiManagerNew callbacks drive the loader and the closing
 * dialog.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.holders.GridItem;
import com.drarovel.all_in_one.busbooking.holders.ReviewsAdapter;
import com.drarovel.all_in_one.busbooking.models.ModelBookingDetails;
import com.drarovel.all_in_one.busbooking.utils.CustomGridView;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.IOUtils;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the click listener for the four photo slots and as the ApiManagerNew callback,
 * since onCreate passes this activity to ApiManagerNew as both arguments.
 */
public class RatingReviewBusActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER {

    /**
     * These views are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.bookingId)
    TextView bookingId;
    @BindView(R.id.busServiceName)
    TextView busServiceName;
    @BindView(R.id.busServiceAddress)
    TextView busServiceAddress;
    @BindView(R.id.bookingStatus)
    TextView bookingStatus;
    @BindView(R.id.issues_gridView)
    CustomGridView issues_gridView;
    @BindView(R.id.reviewEdt)
    EditText reviewEdt;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.headerText)
    TextView headerText;
    @BindView(R.id.ratingImg)
    ImageView ratingImg;
    @BindView(R.id.ratingText)
    TextView ratingText;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    /**
     * Supplies the theme colours and loader style. Its flag holds the photo slot (1 to 4, or 0 for
     * none) that onRequestPermissionsResult uses to resume a camera request.
     */
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ImageView ratingStar;
    /**
     * Last value handed to setRatingStar; the submitted rating is read from ratingBar instead.
     */
    float rating_value = 0 ;

    private List<GridItem> itemList;
    private ReviewsAdapter reviewsAdapter;

    /**
     * setRatingStar indexes this list by the rounded rating minus one, so it must hold five
     * captions ordered from worst to best.
     */
    ArrayList<String> reviewList1;
    ArrayList<String> reviewList2;
    /**
     * Raw booking JSON from the "SCRIPT" extra; init parses it and fills every header view from
     * the result.
     */
    String script_booking_details;
    /**
     * Rating from the "RATING" extra, 0 when absent, applied once in init to preset the bar.
     */
    float previous_selected_rating ;

    ModelBookingDetails modelBookingDetails ;
    /**
     * Booking id taken from the parsed details and sent as bus_booking_id on submit.
     */
    int bus_booking_id ;
    int id;


    /**
     * Reasons in the order they were added; its toString, such as "[Fast Driving, Sharp turns]",
     * is the text sent as the reasons field.
     */
    ArrayList<String>selectedReviewsList = new ArrayList<>();

    /**
     * Becomes true when any photo slot has a path, and then selects the multipart post in
     * submitReviewsAPI.
     */
    boolean uploadImage = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review_bus);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this , this);
        // Binding must come before init, which reads the bound views. The session manager must
        // exist first because setTheme reads its colours.
        ButterKnife.bind(this);
        init();

    }

    @BindView(R.id.pickLocEdt)
    TextView pickLocEdt;
    @BindView(R.id.dropLocEdt)
    TextView dropLocEdt;
    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.busDetailsLayout)
    RelativeLayout busDetailsLayout;
    @BindView(R.id.pickDropLayout)
    ConstraintLayout pickDropLayout;
    @BindView(R.id.ratings)
    TextView ratings;

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    /**
     * Applies the primary colour to the header, the text and the submit button, and the secondary
     * colour to the status chip background. Both strings pass through Color.parseColor, so a
     * malformed colour throws IllegalArgumentException. The loader colour is read from the session
     * directly rather than from main.
     */
    public void setTheme(String main, String secondary)
    {
        changeStatusbarColour(main);
        toolbar.setBackground(AppUtils.getBottomRoundBackground(main));
        bookingId.setTextColor(Color.parseColor(main));
        busServiceName.setTextColor(Color.parseColor(main));;
        headerText.setTextColor(Color.parseColor(main));;
        submitBtn.setBackground(AppUtils.getRoundCornerBackground(main));;
        bookingStatus.setTextColor(Color.parseColor(main));
        bookingStatus.setBackground(AppUtils.getRoundCornerBackground(secondary));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }

    private void init() {
        // Theming runs first so the views are coloured before their content is filled in.
        setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
        script_booking_details = getIntent().getStringExtra("SCRIPT");
        previous_selected_rating = getIntent().getFloatExtra("RATING" , 0);
        // If the SCRIPT extra is missing, Gson returns null and the dereferences below throw a
        // NullPointerException, ending onCreate.
        modelBookingDetails = SingletonGson.getInstance().fromJson(script_booking_details , ModelBookingDetails.class);

        bookingStatus.setText(modelBookingDetails.data.booking_details.status);
        bookingId.setText("Booking ID #" + modelBookingDetails.data.booking_details.id);
        bus_booking_id = modelBookingDetails.data.booking_details.id;

        busServiceName.setText(modelBookingDetails.data.bus_details.traveller_name);
        busServiceAddress.setText(modelBookingDetails.data.bus_details.bus_name);
        pickLocEdt.setText(modelBookingDetails.data.booking_details.from_address);
        dropLocEdt.setText(modelBookingDetails.data.booking_details.to_adderss);
        // convertDateFormat rethrows parse failures, so a date not in yyyy-MM-dd form also aborts
        // start-up.
        date.setText(convertDateFormat(modelBookingDetails.data.booking_details.date));


        reviewList1 = new ArrayList<>(Arrays.asList("Disappointing and frustrating!", "Could be better!", "Not bad, not great!", "Reliable and convenient!","Enjoy the journey!"));
        reviewList2 = new ArrayList<>(Arrays.asList("Hated It!", "Did't like!", "Was Good!", "Liked It!","Loved It!"));

        // Fixed reason labels for the grid; the adapter also receives this activity as its third
        // argument.
        itemList = new ArrayList<GridItem>();
        issues_gridView.setExpanded(true);
        itemList.add(new GridItem("Fast Driving"));

        itemList.add(new GridItem("Rash driving"));
        itemList.add(new GridItem("Dirty seating space"));
        itemList.add(new GridItem("Sharp turns"));
        itemList.add(new GridItem("Poor amenities"));
        itemList.add(new GridItem("Good amenities"));

        reviewsAdapter = new ReviewsAdapter(this, itemList , this);
        issues_gridView.setAdapter(reviewsAdapter);



        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        // Presets the bar with config true before the change listener is attached below, so this
        // first setRating does not go through the listener.
        setRatingStar(previous_selected_rating , stars , true);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                // Passes config false because the bar already holds the user's value; only the
                // caption, image and tints need updating.
                setRatingStar(rating , stars, false);
            }
        });

        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four slots share this activity's onClick, which routes by view identity.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing checks the rating or comment here; whatever the bar holds, including
                // 0.0, is sent.
                submitReviewsAPI();
            }
        });
    }



    /**
     * Rounds the rating to the nearest whole star to pick the caption, mood image and fill tint:
     * 3.5 rounds to 4 and 2.4 to 2. A rating that rounds to 0 matches no case, so the caption and
     * image keep their previous content, though layers 0 and 1 are still tinted. In a standard
     * RatingBar layer list, layer 2 is the filled stars, layer 1 becomes transparent and layer 0,
     * the empty stars, gets the light text colour. With config true the bar itself is also moved
     * to rating.
     */
    public void setRatingStar(float rating , LayerDrawable layerDrawable , Boolean config)
    {

        if(config)
        {
            ratingBar.setRating(rating);
        }
        switch (Math.round(rating)) {
            case 1:
                ratingText.setText("" + reviewList1.get(0));
                Glide.with(this).load(R.drawable.rating_poor).into(ratingImg);
                setRatingStarColor(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.light_red));
                break;
            case 2:
                ratingText.setText("" + reviewList1.get(1));
                Glide.with(this).load(R.drawable.rating_ok).into(ratingImg);
                setRatingStarColor(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.light_orange));
                break;
            case 3:
                ratingText.setText("" + reviewList1.get(2));
                Glide.with(this).load(R.drawable.rating_fine).into(ratingImg);
                setRatingStarColor(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.light_yellow));
                break;
            case 4:
                ratingText.setText("" + reviewList1.get(3));
                Glide.with(this).load(R.drawable.rating_good).into(ratingImg);
                setRatingStarColor(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.lightGreen));
                break;
            case 5:
                ratingText.setText("" + reviewList1.get(4));
                Glide.with(this).load(R.drawable.rating_best).into(ratingImg);
                setRatingStarColor(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.green_dark));
                break;
        }
        setRatingStarColor(layerDrawable.getDrawable(1), ContextCompat.getColor(this, R.color.transparent));
        setRatingStarColor(layerDrawable.getDrawable(0), ContextCompat.getColor(this, R.color.text_color_light));

         rating_value = rating;

    }

    /**
     * Builds every form field as a string: comments from the edit text, reasons from the list
     * text, bus_booking_id from the parsed id, and rating from the float text such as "4.0". Both
     * calls send tag RATINGS_REVIEWS, and the outcome arrives in the APIFETCHER callbacks at the
     * end of the class. An exception from either call is wrapped, then caught by the outer
     * handler, so it only prints a stack trace and nothing tells the user.
     */
    public void submitReviewsAPI()
    {
        try {

            HashMap<String , File> file_credential = new HashMap<>();

            HashMap credential = new HashMap<>();
            credential.put("comments" ,"" + reviewEdt.getText().toString());
            credential.put("reasons" ,"" + selectedReviewsList.toString());
            credential.put("bus_booking_id" , "" + bus_booking_id);
            credential.put("rating" , "" + ratingBar.getRating());

            // Photos are optional. An empty path skips that slot, so any combination works; with
            // only slots 2 and 4 filled, the map holds rating_image_two and rating_image_four.
            if(!imagePro1.equals(""))
            {
                uploadImage = true;

                file_credential.put("rating_image_one", new File(imagePro1));
            }

            if(!imagePro2.equals(""))
            {
                uploadImage = true;
                file_credential.put("rating_image_two", new File(imagePro2));
            }

            if(!imagePro3.equals(""))
            {
                file_credential.put("rating_image_three", new File(imagePro3));
                uploadImage = true;
            }

            if(!imagePro4.equals(""))
            {
                file_credential.put("rating_image_four", new File(imagePro4));
                uploadImage = true;
            }



            // Multipart is used only when files exist; otherwise the same fields go as a plain
            // post to the same URL.
            if(uploadImage)
            {
                try {
                    apiManagerNew._post_image("RATINGS_REVIEWS" , "https://bus-api.example/public/api/user/bus-booking/bus-rating", credential, file_credential, sessionManager);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            else
            {
                try {
                    apiManagerNew._post("RATINGS_REVIEWS" , "https://bus-api.example/public/api/user/bus-booking/bus-rating", credential, sessionManager);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a yyyy-MM-dd string and reformats it with the pattern "dd, EEE MMM": a two-digit day,
     * then abbreviated weekday and month names in the default locale, with the year dropped. A
     * string that does not parse is rethrown as an unchecked RuntimeException.
     */
    public static String convertDateFormat(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd, EEE MMM");
        return outputFormat.format(date);
    }

    /**
     * Tints one layer of the star drawable. From API 21 it uses DrawableCompat.setTint; on older
     * devices it uses an SRC_IN colour filter, which replaces the layer's colours with color while
     * keeping its alpha shape.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            DrawableCompat.setTint(drawable, color);
        }
        else
        {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }



    /**
     * Four photo slots. A tap opens the chooser for that slot, and the chosen picture is drawn
     * back into the same view.
     */
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;



    /**
     * Compares by reference against the bound slots and passes slot numbers 1 to 4; any other view
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == image1) {
            onHolderClickFirstImage(1);
        }

        if (view == image2) {
            onHolderClickSecondImage(2);
        }
        if (view == image3) {
            onHolderClickThirdImage(3);
        }
        if (view == image4) {
            onHolderClickFourthImage(4);
        }
    }

    /**
     * Writes the slot into the session flag before showing the chooser, so that if the camera
     * needs permission, onRequestPermissionsResult can reopen it for this slot. The camera branch
     * requests with PRODUCT_IMAGE_1 as every slot does; the slot travels in FLAG, not in the
     * request code. The gallery branch uses ACTION_PICK on MediaStore images from Android 10 and
     * ACTION_GET_CONTENT before it, and its request code GALLERY_PICKER1 identifies the slot.
     * Exceptions from cameraTask are swallowed.
     */
    public void onHolderClickFirstImage(int position) {
        this.firstPosition = position;
        sessionManager.setFlag(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Indexes follow the adapter order: camera was added first, gallery second.
                if (which == 0) {
                    try {
                        FLAG = 1;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER1);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER1);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Same flow as the first slot, for slot 3: the session flag and FLAG are 3, and a gallery
     * result returns as GALLERY_PICKER3.
     */
    public void onHolderClickThirdImage(int position) {
        this.thirdPostion = position;
        sessionManager.setFlag(3);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    try {
                        FLAG = 3;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER3);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER3);
                    }
                }
                dialog.dismiss();

            }
        });
        builder.show();

    }

    /**
     * Same flow for slot 2. The session flag is set before the position field here, with the same
     * effect.
     */
    public void onHolderClickSecondImage(int position) {
        sessionManager.setFlag(2);
        this.secondPosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    try {
                        FLAG = 2;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER2);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER2);
                    }
                }
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Same flow for slot 4, with gallery results returning as GALLERY_PICKER4.
     */
    public void onHolderClickFourthImage(int position) {
        this.fourthPosition = position;
        sessionManager.setFlag(4);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    try {
                        FLAG = 4;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER4);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER4);
                    }
                }
                dialog.dismiss();

            }
        });
        builder.show();
    }

    int position;
    int firstPosition;
    int secondPosition;
    int thirdPostion;
    int fourthPosition;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so they must
     * stay distinct. GALLERY_PICKER1 to GALLERY_PICKER4 map to slots 1 to 4.
     */
    private static final int PRODUCT_IMAGE_1 = 109;
    private static final int PRODUCT_IMAGE_3 = 110;
    private static final int PRODUCT_IMAGE_2 = 101;
    private static final int PRODUCT_IMAGE_4 = 120;
    private static final int GALLERY_PICKER1 = 125;
    private static final int GALLERY_PICKER2 = 126;private static final int GALLERY_PICKER3 = 127;private static final int GALLERY_PICKER4 = 128;

    /**
     * Runs after any permission dialog, whatever its outcome. If the session flag names a slot, it
     * resets the flag to 0 first so a later callback does not relaunch, sets FLAG and calls
     * cameraTask, which checks the camera permission again. When the flag is 0 nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (sessionManager.getFlag() == 1) {
                sessionManager.setFlag(0);
                FLAG = 1;
                cameraTask(PRODUCT_IMAGE_1);
            } else if (sessionManager.getFlag() == 2) {
                sessionManager.setFlag(0);
                FLAG = 2;
                cameraTask(PRODUCT_IMAGE_1);
            } else if (sessionManager.getFlag() == 3) {
                sessionManager.setFlag(0);
                FLAG = 3;
                cameraTask(PRODUCT_IMAGE_1);
            } else if (sessionManager.getFlag() == 4) {
                sessionManager.setFlag(0);
                FLAG = 4;
                cameraTask(PRODUCT_IMAGE_1);
            }
        } catch (Exception ignored) {

        }
    }

    private static final int RC_CAMERA_PERM = 123;


    /**
     * With CAMERA granted, launches the system capture intent without an output URI, so the result
     * carries only a small thumbnail Bitmap in the "data" extra. If no camera app exists, the
     * ActivityNotFoundException is swallowed and nothing happens. Without the permission it
     * requests it with the rationale string and returns; onRequestPermissionsResult retries the
     * capture. req comes back to onActivityResult as the request code.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask(int req) throws Exception {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    startActivityForResult(intent, req);
                } catch (ActivityNotFoundException e) {

                }
            } catch (Exception e) {

            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }

    }

    /**
     * Holds the most recent gallery copy made by fileAccessForAndroidQ.
     */
    File file;
    /**
     * Slot, 1 to 4, that the next picture belongs to. comppressImageFile reads it when its posted
     * task runs, so it must be set before that call.
     */
    int FLAG;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PRODUCT_IMAGE_1:
                if (resultCode == RESULT_OK) {
                    sessionManager.setFlag(1);
                    // The thumbnail is written to files/docs<FLAG>.jpg, for example docs3.jpg for
                    // slot 3, so each slot keeps its own file. A resultCode other than RESULT_OK
                    // leaves the slot unchanged. If data or its extras are null this line throws,
                    // and this branch has no catch around it.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Log.d("Bitmap:" , ""+photo);
                    File img = savebitmap(photo, "docs" + FLAG);
                    Uri tempUri = data.getData();
                    Log.d("file:", "" + img);
                    comppressImageFile(img.toURI());
                }

                break;
            case PRODUCT_IMAGE_2:

                if (resultCode == RESULT_OK) {
                    sessionManager.setFlag(2);
                    FLAG = 2;

                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    File img = savebitmap(photo, "docs");
                    Uri tempUri = data.getData();
                    comppressImageFile(img.toURI());
                }

                break;
            case PRODUCT_IMAGE_3:

                if (resultCode == RESULT_OK) {
                    sessionManager.setFlag(3);
                    FLAG = 3;

                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    File img = savebitmap(photo, "docs");
                    Uri tempUri = data.getData();
                    comppressImageFile(img.toURI());
                }

                break;
            case PRODUCT_IMAGE_4:

                if (resultCode == RESULT_OK) {
                    sessionManager.setFlag(4);
                    FLAG = 4;

                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    File img = savebitmap(photo, "docs");
                    Uri tempUri = data.getData();
                    comppressImageFile(img.toURI());
                }

                break;


            // The picked content is copied into app storage first, because the returned URI is not
            // a file path. If the copy fails, file is null and file.toURI throws; the empty catch
            // absorbs that and the slot stays unchanged.
            case GALLERY_PICKER1:
                try {
                    if (resultCode == RESULT_OK) {
                        sessionManager.setFlag(1);
                        FLAG = 1;
                        file = null;
                        file = fileAccessForAndroidQ(data.getData());

                        comppressImageFile(file.toURI());

                    }
                } catch (Exception ignored) {
                }
                break;


            case GALLERY_PICKER2:
                try {
                    if (resultCode == RESULT_OK) {
                        sessionManager.setFlag(2);
                        FLAG = 2;
                        file = null;
                        file = fileAccessForAndroidQ(data.getData());

                        comppressImageFile(file.toURI());

                    }
                } catch (Exception ignored) {
                }
                break;

            case GALLERY_PICKER3:
                try {
                    if (resultCode == RESULT_OK) {
                        sessionManager.setFlag(3);
                        FLAG = 3;
                        file = null;
                        file = fileAccessForAndroidQ(data.getData());

                        comppressImageFile(file.toURI());

                    }

                } catch (Exception ignored) {

                }
                break;
            case GALLERY_PICKER4:
                try {
                    if (resultCode == RESULT_OK) {
                        sessionManager.setFlag(4);
                        FLAG = 4;
                        file = null;
                        file = fileAccessForAndroidQ(data.getData());

                        comppressImageFile(file.toURI());

                    }

                } catch (Exception ignored) {

                }
                break;
            case 100:
                try {
                    data.getParcelableArrayListExtra("ImagePickerImages");
                } catch (Exception e) {

                }
                break;
        }
    }
    /**
     * Always writes getFilesDir()/<fileName>.jpg at JPEG quality 100. A camera capture passes
     * "docs" and its slot, e.g. docs2.jpg, which only a later capture for that slot overwrites.
     * On a write error the File is still returned, but it may be missing or partial.
     */
    public File savebitmap(Bitmap bmp, String fileName) {

        Context context = getApplicationContext();

        File path = context.getFilesDir();

        File file = new File(path, fileName + ".jpg");

        try {

            OutputStream stream = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            stream.flush();

            stream.close();

        } catch (Exception e) {

            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);

        }

        return file;

    }


    /**
     * Local photo paths per slot. The empty string means no photo, which is what submitReviewsAPI
     * tests for.
     */
    String imagePro1 = "";
    String imagePro2 = "";
    String imagePro3 = "";
    String imagePro4 = "";

    /**
     * Turns the URI into a path and, on the main looper, records it in the imagePro field chosen
     * by FLAG. It then shows the bitmap from AppUtils.handleSamplingAndRotationBitmap in the
     * matching view. The posted task runs on a later loop pass, so FLAG is read then, not when
     * posting. A failed preview is only printed and the path is kept, so the photo still uploads.
     * A FLAG outside 1 to 4 changes nothing.
     */
    private void comppressImageFile(URI uri) {
        File saveFile = new File(uri.getPath());
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
                    try {
                        Log.d("URI", "" + uri);
                        if (FLAG == 1) {
                            imagePro1 = saveFile.getPath();
                            Log.d("URI", "" + saveFile.getPath());
                            try {

                                image1.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, saveFile.getPath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (FLAG == 2) {

                            imagePro2 = saveFile.getPath();
                            try {
                                image2.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, saveFile.getPath()));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else if (FLAG == 3) {

                            imagePro3 = saveFile.getPath();
                            try {
                                image3.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, saveFile.getPath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (FLAG == 4) {
                            imagePro4 = saveFile.getPath();
                            try {

                                image4.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, saveFile.getPath()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } catch (Exception ignored) {
                    }
                }
        );
    }




    /**
     * Copies a content URI into the app's files directory and returns the copy. The name comes
     * from the provider's _display_name column, cut down to its last path segment. Any failure,
     * including an empty cursor, shows the exception message as a toast. The result is then null
     * if the failure came before the target was chosen, and otherwise a possibly partial file. A
     * later pick with the same display name overwrites the earlier copy.
     */
    public File fileAccessForAndroidQ(Uri uri) {
        File file = null;
        ParcelFileDescriptor parcelFile = null;
        FileInputStream input = null;
        Cursor returnCursor = null;
        FileOutputStream output = null;

        try {
            parcelFile = this.getContentResolver().openFileDescriptor(uri, "r", null);
            input = new FileInputStream(parcelFile.getFileDescriptor());
            returnCursor = this.getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex("_display_name");
            returnCursor.moveToFirst();
            String name = new File(returnCursor.getString(nameIndex)).getName();
            File target = new File(this.getFilesDir(), name);
            // getCanonicalFile resolves ".." and symbolic links, so a name such as ".." that would
            // land outside the files directory fails this parent check and is rejected.
            if (!this.getFilesDir().getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) {
                throw new IOException("Invalid file name: " + name);
            }
            file = target;
            output = new FileOutputStream(file);
            IOUtils.copyStream((InputStream) input, (OutputStream) output);
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Closes in reverse order of opening. The helper skips nulls, so a failure partway
            // through still releases whatever was opened.
            closeQuietly(output);
            closeQuietly(returnCursor);
            closeQuietly(input);
            closeQuietly(parcelFile);
        }

        return file;
    }

    /**
     * Close failures are ignored. Cursor and ParcelFileDescriptor are both Closeable, which lets
     * one helper serve all four resources.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }


    /**
     * Appends without a duplicate check, so a reason added twice is sent twice.
     */
    public void addSelectedReviews(String review)
    {
        selectedReviewsList.add(review);
        Log.e("SeletecReviewsList" , selectedReviewsList.toString());

    }

    /**
     * Removes only the first occurrence. For a review not in the list, indexOf gives -1 and
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeSelectedReviews(String review)
    {
        selectedReviewsList.remove(selectedReviewsList.indexOf(review));
        Log.e("SeletecReviewsList" , selectedReviewsList.toString());
    }

    /**
     * Shows a bottom-aligned confirmation over a transparent window; its button closes both the
     * dialog and this activity. The dialog is cancelable, so Back dismisses it and leaves the
     * activity open.
     */
    void doneDialog() {


        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = dialog.getWindow();

        dialog.setCancelable(true);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating_done);

        Button btn = dialog.findViewById(R.id.doneBtn);
        btn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Shows the loader for every state and tag; it stays up until one of the two callbacks below
     * hides it.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * The response is not inspected; any completion counts as success and opens the done dialog.
     */
    @Override
    public void onFetchComplete(Object response, String tag) {
        loaderView.setVisibility(View.GONE);
        doneDialog();
    }

    /**
     * Hides the loader and shows the server's message; the form keeps its content, so the user can
     * submit again.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(this, message , Toast.LENGTH_SHORT).show();
    }
}
