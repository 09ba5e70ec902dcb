/*
 * Runs the delivery step where the user fills in receiver details and product images for each drop
 * of a checkout. On start it reads the checkout from the intent and posts its id as
 * CHECKOUT_DETAILS. When that result arrives it rebuilds the placeholder list with one
 * HolderLocationLayout per drop. Holders call back into this activity to choose a first or second
 * image, to save their form as STORE_DETAILS (whose success re-fetches CHECKOUT_DETAILS), to
 * report readiness and to set the back-press mode. Image picks rely on shared state: FLAG and
 * firstPosition or secondPosition are set when the chooser opens and read later when the camera,
 * gallery or permission result returns, to pick the listener that gets the file.
 */
package com.drarovel.all_in_one.delivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.ImageCompressMode;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.all_in_one.taxi.utils.MapUtils;
import com.google.android.gms.common.util.IOUtils;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The same instance is passed to ApiManagerNew as both context and listener, so request progress
 * and results come back through onAPIRunningState, onFetchComplete and onFetchResultZero.
 */
public class DeliveryProductsSteps extends BaseActivity implements ApiManagerNew.APIFETCHER {
    PlaceHolderView placeHolderView;
    /**
     * Written only through onHolderReadyForNextScreen; onNextScreen refuses to navigate and shows
     * a toast while it is false.
     */
    boolean readyForNextScreen=false;
    ImageView back_arrow,imgIncreaseMover,imgDecreaseMover;
    TextView stage_text,tvMover,tv_additional_cost;
    Button btnNextScreen;
    ModelDeliveryDetails modelDeliveryDetails;
    /**
     * comppressImageFile overwrites these on each pick, so they hold only the latest image per
     * slot across all holders, not one per location.
     */
    String imagePro1 = "", imagePro2 = "";
    /**
     * A value of 1 makes the back arrow rebuild the drop list instead of closing; the handler
     * resets it to 0, so the following press finishes the activity.
     */
    int BackPressValue=0;
    private Bitmap thumbnail;
    private static HashMap<String, String> selectorbucket = new HashMap<String, String>();
    private Uri imageUri;
    /**
     * Request codes routed in onActivityResult: both PRODUCT_IMAGE codes are handled as camera
     * captures and both GALLERY codes as gallery picks.
     */
    private static final int PRODUCT_IMAGE_2 = 101;
    private static final int PRODUCT_IMAGE_1  = 109;
    private static final int RC_CAMERA_PERM = 123;
    private static final int GALLERY_PICKER = 124;
    private static final int GALLERY_PICKER1 = 125;
    /**
     * current_movers is re-read from tvMover on every tap, so the text view holds the real mover
     * count; firstPosition is the holder index of the pending first-image pick.
     */
    int current_movers,firstPosition;
    String image="";
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    AVLoadingIndicatorView progressIndicator;
    LinearLayout ll_addtional_mover;
    String countryCode="";
    /**
     * Listeners in registration order; the positions holders pass to the click handlers index into
     * these lists, so a holder's position must equal its registration order. Both lists are
     * cleared whenever the holders are rebuilt.
     */
    ArrayList<NewClassInterface> newClassInterfaceArrayList=new ArrayList<>();
    ArrayList<NewClassInterfaceSecond> newClassInterfaceSecondArrayList=new ArrayList<>();
    ModelResponseCheckOut modelResponseCheckOut;
    /**
     * Stays empty unless the intent carries a non-empty charges extra; onNextScreen then sends "0"
     * instead.
     */
    String additionalMoversCharges="";
    int secondPosition;
    NewClassInterface newClassInterface;
    NewClassInterfaceSecond newClassInterfaceSecond;
    ProgressDialog progressDialog;
    private ContentValues values;
    LinearLayout ll_frame;
    /**
     * 0 before any pick, 1 while a first-image pick is pending, 2 for a second-image pick.
     */
    int FLAG=0;

    /**
     * Last file produced from a camera or gallery result, just before it is handed to
     * comppressImageFile.
     */
    File file;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_products_steps);
        ButterKnife.bind(this);
        // Styles the views, fills the cost text and sends the first CHECKOUT_DETAILS request
        // before the click listeners below are attached.
        initialization();

        // The count never goes below zero: from "1" a tap shows "0" and leaves the button enabled;
        // the next tap sees "0" and disables the button instead of decrementing.
        imgDecreaseMover.setOnClickListener(view -> {
            // parseInt throws NumberFormatException if tvMover ever holds non-numeric text.
            current_movers=Integer.parseInt(tvMover.getText().toString());
            imgIncreaseMover.setEnabled(true);
            if (tvMover.getText().toString().equals("0"))
            {
                imgDecreaseMover.setEnabled(false);
            }
            else
            {
                current_movers--;
                tvMover.setText(current_movers+"");
            }


        });
        // With BackPressValue at 1 the press is consumed: the flag drops to 0 and the drop list is
        // rebuilt from the cached modelDeliveryDetails with no network call; otherwise the
        // activity finishes.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BackPressValue==1)
                {
                    BackPressValue=0;
                    if(modelDeliveryDetails.getResult().equals("1")) {
                        // Listener lists are cleared with the views because each new holder
                        // registers a fresh listener; leftover entries would make the positions
                        // holders pass back point at old listeners.
                        placeHolderView.removeAllViews();
                        newClassInterfaceArrayList.clear();
                        newClassInterfaceSecondArrayList.clear();
                        for (int i = 0; i < modelDeliveryDetails.getData().getDelivery_drop_details().size(); i++) {
                            placeHolderView.addView(new HolderLocationLayout(DeliveryProductsSteps.this, modelResponseCheckOut.getData().getId(), countryCode, modelDeliveryDetails.getData().getDelivery_drop_details().get(i), modelDeliveryDetails.getData()));

                        }
                    }
                }
                else
                {
                    finish();
                }

            }
        });
        // No upper bound; each tap re-enables the decrease button, which may have been disabled at
        // zero.
        imgIncreaseMover.setOnClickListener(view -> {
            current_movers=Integer.parseInt(tvMover.getText().toString());
            imgDecreaseMover.setEnabled(true);
            current_movers++;
            tvMover.setText(current_movers+"");



        });
    }


    private void initialization() {
        apiManagerNew= new ApiManagerNew(this,this);
        sessionManager=new SessionManager(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the stored primary color is not a
        // valid color string.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        changeStatusbarColour(sessionManager.getPrimaryColor()+"");
        btnNextScreen.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));
        stage_text.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));

        if(getIntent()!=null)
        {
            // Precondition: the starting intent must carry CHECK_OUT_RESPONSE, because the
            // following lines dereference modelResponseCheckOut with no null check.
            modelResponseCheckOut= (ModelResponseCheckOut) getIntent().getSerializableExtra("CHECK_OUT_RESPONSE");
        }
        // The text is the labour prompt, then the session currency, then the checkout's per-mover
        // charge, each separated by a space.
        tv_additional_cost.setText(getResources().getString(R.string.you_can_add_some_labour)+" "+sessionManager.getUserDetails().get("currency")+" "+modelResponseCheckOut.getData().getAdditional_mover_charge());

        try {
            HashMap<String,String>params=new HashMap<>();
            params.put("checkout_id",""+modelResponseCheckOut.getData().getId());
            // Initial details request; its result is handled in onFetchComplete under the key
            // CHECKOUT_DETAILS, which rebuilds the holders.
            apiManagerNew._post("CHECKOUT_DETAILS","https://api.delivery.example/public/api/user/delivery/checkout-details",params,sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each holder built in onFetchComplete or by the back arrow receives this phone code.
        countryCode = sessionManager.getUserDetails().get("user_phone_code");
        if(getIntent()!=null)
        {
            // getStringExtra returns null when the charges extra is absent, and equals would then
            // throw; an empty value leaves additionalMoversCharges empty.
            if(!getIntent().getStringExtra("charges").equals(""))
            {
                additionalMoversCharges=getIntent().getStringExtra("charges");
            }
        }



    }

    /**
     * Passes the mover count as the text of tvMover and forwards VEHICLE_TYPE_ID from this
     * activity's own intent; with that extra absent the string concatenation sends the text
     * "null".
     */
    public void onNextScreen()
    {
        if(readyForNextScreen)
        {
            Intent intent=new Intent(DeliveryProductsSteps.this,CheckOutActivity.class)
                    .putExtra("mover",""+tvMover.getText().toString())
                    .putExtra("CHECK_OUT_RESPONSE",modelResponseCheckOut)
                    .putExtra("VEHICLE_TYPE_ID",""+getIntent().getStringExtra("VEHICLE_TYPE_ID"));

            // Example: an empty additionalMoversCharges sends mover_charges "0", while a value of
            // "15" is sent unchanged.
            if(!additionalMoversCharges.equals(""))
            {
                intent.putExtra("mover_charges",additionalMoversCharges);

            }
            else
            {
                intent.putExtra("mover_charges","0");

            }

            startActivity(intent);

        }
        else
        {
            Toast.makeText(this, "please upload delivery details for all locations", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * firstPosition and FLAG are stored before the dialog opens, because the camera, permission
     * and gallery results all arrive later and use them to route the image to this holder's
     * first-image listener.
     */
    public void onHolderClickFirstImage(int position) {
        firstPosition=position;
        FLAG=1;

        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryProductsSteps.this);
        builder.setTitle(R.string.upload_photo_1);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DeliveryProductsSteps.this, android.R.layout.select_dialog_singlechoice);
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
                        // cameraTask may request the camera permission instead of opening the
                        // camera; the grant then returns to onRequestPermissionsResult, which
                        // retries using FLAG. Exceptions here are swallowed.
                        cameraTask(PRODUCT_IMAGE_1);

                    }catch (Exception w)
                    {
                    }
                } else if (which == 1) {
                    // From API 29 an ACTION_PICK on the media store is used and older versions use
                    // ACTION_GET_CONTENT; either result is copied into app storage by
                    // fileAccessForAndroidQ in onActivityResult.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER1);
                    }else {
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
     * Holders report whether their details are complete; the latest call decides whether
     * onNextScreen proceeds.
     */
    public void onHolderReadyForNextScreen(boolean readyForNextScreen) {
        this.readyForNextScreen=readyForNextScreen;

    }

    /**
     * Holders pass 1 so the next back-arrow press rebuilds the list instead of closing the
     * activity.
     */
    public void onValueForBackPress(int backPress) {
        BackPressValue=backPress;
    }

    /**
     * Follows the first-image chooser but sets FLAG to 2 and secondPosition; the request codes
     * match the first-image path, so only FLAG tells comppressImageFile to use the second-image
     * listener.
     */
    public void onHolderClickSecondImage(int position) {
        FLAG=2;
        secondPosition=position;

        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryProductsSteps.this);
        builder.setTitle(R.string.upload_photo_1);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(DeliveryProductsSteps.this, android.R.layout.select_dialog_singlechoice);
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

                        cameraTask(PRODUCT_IMAGE_1);

                    }catch (Exception w)
                    {
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER1);
                    }else {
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
     * Only grantResults[0] is checked, which fits single-permission requests such as the camera
     * one. A camera grant re-runs cameraTask with the code matching FLAG, and any other request
     * code is handled as a grant that opens the gallery. An empty array or a denial shows a toast,
     * and with FLAG at 0 a grant does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Exceptions from the retries are swallowed, so a failure here gives the user no feedback.
        try {
            if (requestCode == RC_CAMERA_PERM) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(FLAG==1)
                    {
                        cameraTask(PRODUCT_IMAGE_1);
                    }
                    else if (FLAG==2)
                    {
                        cameraTask(PRODUCT_IMAGE_2);
                    }

                } else {
                    Toast.makeText(DeliveryProductsSteps.this, "Please allow required permission", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(FLAG==1)
                    {
                        if (Build.VERSION.SDK_INT >= 29) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, GALLERY_PICKER);
                        }else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, GALLERY_PICKER);
                        }
                    }
                    else if (FLAG==2)
                    {
                        if (Build.VERSION.SDK_INT >= 29) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, GALLERY_PICKER1);
                        }else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, GALLERY_PICKER1);
                        }                    }

                } else {
                    Toast.makeText(DeliveryProductsSteps.this, "Please allow required permission", Toast.LENGTH_SHORT).show();

                }
            }
        }catch (Exception e)
        {
        }


    }

    public void onHolderSave(int adapterPosition) {
        Toast.makeText(this,""+image,Toast.LENGTH_SHORT).show();

    }

    /**
     * state 0 marks a request start and any other value its end; the switch uses the same key
     * strings that were passed to _post.
     */
    @Override
    public void onAPIRunningState(int state, String key) {
        // The indicator is shown for every key first and hidden only in the two known cases below,
        // so an unknown key leaves it showing.
        progressIndicator.smoothToShow();
        switch (key)
        {
            case "CHECKOUT_DETAILS":
                try {
                    if(state==0)
                    {
                        progressIndicator.smoothToShow();
                        // The whole content frame is hidden while details load and shown again
                        // once this key's request ends.
                        ll_frame.setVisibility(View.GONE);
                    }
                    else
                    {
                        progressIndicator.smoothToHide();
                        ll_frame.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                break;

            case "STORE_DETAILS":
                try {
                    if(state==0)
                    {
                        progressIndicator.smoothToShow();
                    }
                    else
                    {
                        progressIndicator.smoothToHide();

                    }
                } catch (Exception e) {
                }
                break;

        }

    }

    @Override
    public void onFetchComplete(Object result, String action) {
        // Hidden first for every action, before parsing.
        progressIndicator.smoothToHide();
        switch (action)
        {
            case "CHECKOUT_DETAILS":
                // The same JSON is parsed twice, once as delivery details for the drop list and
                // once as a checkout response that replaces the model from the intent, so later
                // saves and holder ids use the server's copy.
                modelDeliveryDetails=SingletonGson.getInstance().fromJson(""+result,ModelDeliveryDetails.class);
                modelResponseCheckOut=SingletonGson.getInstance().fromJson(""+result,ModelResponseCheckOut.class);
                // Only result "1" rebuilds; any other value leaves the current holders on screen.
                if(modelDeliveryDetails.getResult().equals("1"))
                {
                    placeHolderView.removeAllViews();
                    newClassInterfaceArrayList.clear();
                    newClassInterfaceSecondArrayList.clear();
                    for(int i=0;i<modelDeliveryDetails.getData().getDelivery_drop_details().size();i++)
                    {
                        // One holder per drop entry, each given the checkout id, the phone country
                        // code, its own drop entry and the whole data block.
                        placeHolderView.addView(new HolderLocationLayout(this,modelResponseCheckOut.getData().getId(),countryCode,modelDeliveryDetails.getData().getDelivery_drop_details().get(i),modelDeliveryDetails.getData()));

                    }
                }


                break;

            // A successful save re-fetches the checkout details, and that second result rebuilds
            // every holder from server state.
            case "STORE_DETAILS":
                try {
                    HashMap<String,String>params=new HashMap<>();
                    params.put("checkout_id",""+modelResponseCheckOut.getData().getId());
                    apiManagerNew._post("CHECKOUT_DETAILS","https://api.delivery.example/public/api/user/delivery/checkout-details",params,sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    public void onFetchResultZero(String message, String action) {
 
        Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show();

    }

    /**
     * The imagePro1 and imagePro2 parameters shadow the fields, so the holder's own paths are
     * sent, not the last picked ones. The next button and, when the checkout allows extra movers,
     * the mover row are revealed before the request is made, so they appear even if the post
     * fails. fname fills both receiver name fields and passport_id is sent as additional_notes.
     */
    public void onHolderSave(boolean isImage, int address_id, String imagePro1, String imagePro2, int checkout_id, int delivery_details_id, String productData, String fname, String phone,String passport_id) {
        try {
            btnNextScreen.setVisibility(View.VISIBLE);
            if(modelResponseCheckOut.getData().getAdditional_mover_enable())
            {
                ll_addtional_mover.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_addtional_mover.setVisibility(View.GONE);
            }
            HashMap<String,String>params=new HashMap<>();
            params.put("checkout_id",""+checkout_id);
            params.put("delivery_checkout_detail_id",""+delivery_details_id);
            params.put("product_data",productData);
            params.put("receiver_name",""+fname);
            params.put("receiver_user_name",""+fname);
            params.put("receiver_phone",""+phone);
            params.put("additional_notes",""+passport_id);
            // With isImage only non-blank paths become file parts, so zero, one or two images are
            // sent; for example a set imagePro1 with a blank imagePro2 sends only
            // product_image_one. Without isImage a plain form post is used.
            if(isImage)
            {
                HashMap<String,File>images=new HashMap<>();
                if(!imagePro1.trim().equals(""))
                {
                    images.put("product_image_one",new File(imagePro1));
                }
                if(!imagePro2.trim().equals(""))
                {
                    images.put("product_image_two",new File(imagePro2));

                }
                apiManagerNew._post_image("STORE_DETAILS","https://api.delivery.example/public/api/user/delivery/checkout/store-drop-details",params,images,sessionManager);


            }
            else
            {
                apiManagerNew._post("STORE_DETAILS","https://api.delivery.example/public/api/user/delivery/checkout/store-drop-details",params,sessionManager);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Implemented by holders to receive a first image as its file path plus the bitmap
     * AppUtils.handleSamplingAndRotationBitmap builds from that path.
     */
    public interface NewClassInterface
    {
        public void onSet(String path,Bitmap bitmap);
    }
    /**
     * Appends rather than replaces, so a listener's index equals its registration order; the
     * single field keeps only the most recent listener.
     */
    public void setClassListener(NewClassInterface newClassInterface)
    {
        newClassInterfaceArrayList.add(newClassInterface);
        this.newClassInterface=newClassInterface;
    }

    /**
     * Second-image counterpart of NewClassInterface, filled through onSetSecond.
     */
    public interface NewClassInterfaceSecond
    {
        public void onSetSecond(String path,Bitmap bitmap);

    }
    /**
     * Appends in registration order, so secondPosition indexes this list the same way
     * firstPosition indexes the first one.
     */
    public void setClassListenerSecondImage(NewClassInterfaceSecond newClassInterfaceSecond)
    {
        newClassInterfaceSecondArrayList.add(newClassInterfaceSecond);
        this.newClassInterfaceSecond=newClassInterfaceSecond;
    }
    /**
     * With CAMERA granted it starts the capture using resultPickCode, so the result returns to
     * onActivityResult under that code, and a missing camera app is ignored. Otherwise it requests
     * the permission under RC_CAMERA_PERM, whose answer reaches onRequestPermissionsResult.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask(int resultPickCode) throws Exception {
        // Open the camera only if the camera permission is already granted
        if (EasyPermissions.hasPermissions(DeliveryProductsSteps.this, Manifest.permission.CAMERA)) {

            try {
                    // No EXTRA_OUTPUT is set, so the camera returns only a small bitmap in the
                    // result extras under "data".
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                   try {
                          startActivityForResult(takePictureIntent, resultPickCode);
                   } catch (ActivityNotFoundException e) {

                   }
            } catch (Exception e) {
            }


        } else {
            // Camera permission has not been granted yet.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    /**
     * Only a RESULT_OK result is taken, so cancelled picks and captures are ignored. The
     * request code only separates camera from gallery. The holder slot that receives the image is
     * chosen by FLAG in comppressImageFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100) {
            if (requestCode != PRODUCT_IMAGE_2) {
                if (requestCode != PRODUCT_IMAGE_1) {
                    if (requestCode != GALLERY_PICKER) {
                        // The picked content is copied into app files by fileAccessForAndroidQ; on
                        // failure that returns null, and the exception from toURI is swallowed
                        // here, so nothing reaches a holder.
                        if (requestCode == GALLERY_PICKER1 && resultCode == RESULT_OK) {
                            try {
                                this.file= this.fileAccessForAndroidQ(data.getData());
                                this.comppressImageFile(this.file.toURI());
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            if (resultCode == RESULT_OK) {
                                this.file= this.fileAccessForAndroidQ(data.getData());
                                this.comppressImageFile(this.file.toURI());
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (resultCode == RESULT_OK) {
                    // Each capture is written to the same docs.jpg in app files, replacing the
                    // previous capture's contents before its path is handed on.
                    this.file= this.savebitmap((Bitmap) data.getExtras().get("data"),"docs");
                    data.getData();
                    this.comppressImageFile(this.file.toURI());
                }
            } else if (resultCode == RESULT_OK) {
                this.file= this.savebitmap((Bitmap) data.getExtras().get("data"),"docs");
                data.getData();
                this.comppressImageFile(this.file.toURI());
            }
        } else {
            try {
                data.getParcelableArrayListExtra("ImagePickerImages");
            } catch (Exception e) {
            }
        }

    }
    /**
     * Writes bmp as a JPEG at quality 100 to filename plus ".jpg" in the app's files directory.
     * The File is returned even if writing failed; in that case the error is only logged and the
     * file may be missing or partial.
     */
    public File savebitmap(Bitmap bmp,String filename) {
        File sd=this.getApplicationContext().getFilesDir();
        File file=new File(sd,filename + ".jpg");
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception error) {
            Log.e(getClass().getSimpleName(),"Error writing bitmap",error);
        }
        return file;
    }

    // Hands the picked file to the holder waiting for the first or second image, depending on FLAG
    private void comppressImageFile(URI paramString)
    {
        // The URI is only turned back into a File; posting to the main looper runs the listener
        // call on the UI thread, after this method has returned.
        File  file= new File(paramString.getPath());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
            if(FLAG==1)
            {
                imagePro1 =file.getPath();
                try {
                    // An index outside the listener list throws IndexOutOfBoundsException, which
                    // the outer catch swallows, so no image is shown.
                    newClassInterfaceArrayList.get(firstPosition).onSet(imagePro1, AppUtils.handleSamplingAndRotationBitmap(this, imagePro1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if(FLAG==2)
            {
                imagePro2=file.getPath();
                try {
                    // Same delivery for the second slot, using secondPosition into the second
                    // listener list.
                    newClassInterfaceSecondArrayList.get(secondPosition).onSetSecond(imagePro2, AppUtils.handleSamplingAndRotationBitmap(this, imagePro2));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            } catch (Exception e) {
            }
        });

    }
    private void imageSecondGallery(Intent data)
    {
        ImageCompressMode compressMode = new ImageCompressMode(this);
        File file = new File(data.getData().getPath());

        imagePro2 = getRealPathFromURI(data.getData());
        String train_image="";
        try {
            train_image = MapUtils.getBase64mage(this, imagePro2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            newClassInterfaceSecondArrayList.get(secondPosition).onSetSecond(train_image, AppUtils.handleSamplingAndRotationBitmap(this, imagePro2));
        } catch (IOException e) {
            e.printStackTrace();
        }


        imagePro2 = compressMode.compressImage(getRealPathFromURI(data.getData()));


    }
    private void imageFirstGallery(Intent data)
    {
        ImageCompressMode compressMode = new ImageCompressMode(this);

        this.imagePro1 = this.getRealPathFromURI(data.getData());
        String image="";
        try {
            image = MapUtils.getBase64mage(this, this.imagePro1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.newClassInterfaceArrayList.get(this.firstPosition).onSet(this.imagePro1, AppUtils.handleSamplingAndRotationBitmap(this, this.imagePro1));
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.imagePro1 = compressMode.compressImage(getRealPathFromURI(data.getData()));
    }

    private void imageFirst() {
        try {
            thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageCompressMode compressMode = new ImageCompressMode(this);
        imagePro1 = getRealPathFromURI(imageUri);
        String image="";
        try {
            image = MapUtils.getBase64mage(this, imagePro1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            newClassInterfaceArrayList.get(firstPosition).onSet(imagePro1, AppUtils.handleSamplingAndRotationBitmap(this, imagePro1));
        } catch (IOException e) {
            e.printStackTrace();
        }

        imagePro1 = compressMode.compressImage(imagePro1);
    }

    private void imageSecond() {
        try {
            thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageCompressMode compressMode = new ImageCompressMode(this);
        imagePro2 = getRealPathFromURI(imageUri);
        String image="";
        try {
            image = MapUtils.getBase64mage(this, String.valueOf(imageUri));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            newClassInterfaceSecondArrayList.get(secondPosition).onSetSecond(imagePro2, AppUtils.handleSamplingAndRotationBitmap(this, imagePro2));
        } catch (IOException e) {
            e.printStackTrace();
        }



        imagePro2 = compressMode.compressImage(imagePro2);
    }

    /**
     * Reads the DATA column of the first row the resolver returns; the query must return a cursor
     * with at least one row and that column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(index);
    }

    /**
     * Copies the content behind uri into the app's files directory under the provider's display
     * name and returns that file. On any failure it shows the exception message as a toast and
     * returns null. The descriptor, input stream and cursor are all closed by try-with-resources.
     */
    public File fileAccessForAndroidQ(Uri uri) {
        File file1 = null;

        try (ParcelFileDescriptor contactUri = getContentResolver().openFileDescriptor(uri, "r",null);
             FileInputStream instream = new FileInputStream(contactUri.getFileDescriptor());
             Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            // Wrapping the display name in a File and taking getName keeps only its last segment,
            // so "x/../photo.jpg" becomes "photo.jpg".
            String name = new File(cursor.getString(nameIndex)).getName();
            // Both paths are canonicalised and the target's parent must be the files directory
            // itself; a name such as ".." resolves to that directory's parent and is rejected with
            // an IOException.
            File baseDir = this.getFilesDir().getCanonicalFile();
            File target = new File(baseDir, name).getCanonicalFile();
            if (!baseDir.equals(target.getParentFile())) {
                throw new IOException("Invalid file name: " + name);
            }
            // An existing file with the same display name is overwritten by the copy.
            file1 = target;
            try (FileOutputStream outstream = new FileOutputStream(file1)) {
                IOUtils.copyStream(instream, outstream);
            }
        } catch (Exception e) {
            Toast.makeText(DeliveryProductsSteps.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return file1;
    }
}
