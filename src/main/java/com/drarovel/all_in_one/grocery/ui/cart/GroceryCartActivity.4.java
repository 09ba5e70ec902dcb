package com.drarovel.all_in_one.grocery.ui.cart;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel>
        implements ApiManagerNew.APIFETCHER, RecyclerViewAdapter.OnItemClickListener,
        CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate,
        TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {

    private ApiManagerNew apiManagerNew;
    RecyclerViewAdapter recyclerViewAdapter;
    RecyclerView rv_cart;
    ProgressDialog progressDialog;
    String slug;
    String tip_amount;

    String final_amount = "";
    int payment_id = -1;
    SelectedAddress selectedAddress;
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    String card_id = "";
    public static Bitmap image_path;
    public String image = "";
    String coupan = "";
    String bussiness_segment_id = "";
    String serviceid = "";
    String payment_status = "";
    String payment_option_id = "";




    // call place order
    void placeOrderCall() {
        // Date, time and datetime stay null or empty unless delivery type is 2 and the view
        // model's slot flag is set.
        String datetime = "";
        Integer selected_date = null;
        Integer selected_time = null;
        if (sessionManager.getSelectedDeliveryType() == 2) {
            if (viewModel.datatimeSlot) {
                String date_slot = selection.getDate();
                // The slot string must hold at least two comma-separated parts; the second is read
                // as epoch milliseconds and formatted as yyyy-MM-dd.
                String[] date = date_slot.split(",");
                selected_date = selection.getSelectedDate();
                selected_time = selection.getSelectedTime();
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis(Long.parseLong(date[1]));
                datetime = DateFormat.format("yyyy-MM-dd", cal).toString();
                Log.e("Datencnc", datetime);
                // With the Arabic app language, any Arabic-Indic digits in the formatted date are
                // turned into ASCII digits before the date is sent.
                if (sessionManager.getLanguage().equals("ar")) {
                    datetime = arabicToDecimal(datetime);
                }
            }
        }


        viewModel.placeOrder(new PlaceOrderRequest().getPartMap(payment_option_id,
                payment_status,
                viewModel.cart_id,
                getIntent().getExtras().getInt("segment_id"), serviceid,
                payment_id,
                coupan,
                selectedAddress.latitude,
                selectedAddress.longitude,
                selectedAddress.address_id,
                selectedAddress.address,
                selected_date,
                selected_time,
                datetime,
                tip_amount, card_id,
                sessionManager.getSelectedDeliveryType()
        ),
                slug, image);
    }




    private static String arabicToDecimal(String arabicDigits) {
        char[] digits = new char[arabicDigits.length()];

        for (int i = 0; i < arabicDigits.length(); i++) {
            int ch = arabicDigits.charAt(i);
            // Shifts Arabic-Indic (U+0660–U+0669) and Extended Arabic-Indic (U+06F0–U+06F9) digits
            // to ASCII; e.g. 0x0663 - (0x0660 - 0x30) = 0x33, which is '3'. Every other char is
            // copied unchanged, so the length never changes.
            if (ch >= 0x0660 && ch <= 0x0669) ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9) ch -= 0x06f0 - '0';
            digits[i] = (char) ch;
        }
        return new String(digits);
    }




    /**
     * Open Default Camera app method
     */
    @AfterPermissionGranted(123)
    public void cameraTask() throws Exception {
        if (EasyPermissions.hasPermissions(GroceryCartActivity.this, Manifest.permission.CAMERA)) {
            try {
                Intent cam_int = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Result code 101 is handled in onActivityResult, where the thumbnail bitmap
                    // is saved and sampled.
                    startActivityForResult(cam_int, 101);
                } catch (ActivityNotFoundException e) {
                }
            } catch (Exception e) {
            }
        } else {
            // Request code 123 matches @AfterPermissionGranted, so this method runs again once the
            // camera permission is granted.
            EasyPermissions.requestPermissions(
                    this, getString(R.string.rationale_camera),
                    123, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onItemClick(ListItemViewModel model) {
        // A cart payload supplies the date and time slot later used by placeOrderCall and the cart
        // updates.
        if (model.payload() instanceof CartResponse.DataBean) {
            selection = ((CartResponse.DataBean) model.payload()).getSelection();
        } else if (model.payload() instanceof CartResponse.DataBean.Receipt) {
            // The position is sent along and read back on result 102 to refresh that one receipt
            // row.
            startActivityForResult(new Intent(GroceryCartActivity.this, ApplyCoupan.class).putExtra("type", "grocery")
                    .putExtra("segment_id", getIntent().getExtras().getInt("segment_id")).
                            putExtra("cart_id", viewModel.cart_id).
                            putExtra("latitude", selectedAddress.latitude).
                            putExtra("longitude", selectedAddress.longitude)
                    .putExtra("position", model.position()), 102);
        } else {
            try {
                cameraTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                SelectedAddress customAddress =
                        (SelectedAddress) data.getExtras().get("address");
                viewModel.selected_addrees.setValue(customAddress);
            }
        } else {

            try {
                if (requestCode == 109) {
                    String status = data.getExtras().getString("success");
                    // Only "success1" marks payment 1 and places the order; "fail" marks 2 without
                    // ordering, and any other value leaves payment_status unchanged.
                    if (status.equals("success1")) {
                        payment_status = "1";
                        placeOrderCall();
                    } else if (status.equals("fail")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                        payment_status = "2";
                    }

                } else if (requestCode == 203) {
                    // Unlike the branch above, the status is read only on RESULT_OK.
                    if (resultCode == RESULT_OK) {
                        String status = data.getExtras().getString("STATUS");
                        if (status.equals("SUCCESS")) {
                            payment_status = "1";

                            placeOrderCall();
                        } else if (status.equals("FAILED")) {
                            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                            payment_status = "2";

                        }
                    }
                }
            } catch (Exception e) {
                // a payment result without the expected extras is ignored
            }

            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    try {
                        card_id = "" + data.getExtras().get("card_id");
                        // Concatenating a null extra with "" yields the text "null", so it is
                        // reset to an empty id.
                        if (card_id.equals("null")) {
                            card_id = "";
                        }

                    } catch (Exception e) {

                    }
                    // The order is placed on RESULT_OK even when reading the card id throws;
                    // card_id then keeps its earlier value.
                    placeOrderCall();
                }
            } else if (requestCode == 104) {
                try {
                    card_id = "" + data.getExtras().get("card_id");
                    if (card_id.equals("null")) {
                        card_id = "";
                    }

                    progressDialog.show();
                    // This local shadows the field of the same name, so the field keeps its value
                    // after this branch.
                    String payment_option_id = "";
                    String paygate_url = "";

                    // If several options have the PayGate slug, the last match wins; with none,
                    // the URL and id stay empty.
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                            paygate_url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                            payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());

                        }
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("amount", "" + final_amount);
                    params.put("new_card", "2");
                    params.put("save_card", "2");
                    params.put("card_id", "" + card_id);
                    params.put("booking_id", "");
                    params.put("order_id", "ORDER");
                    params.put("payment_option_id", "" + payment_option_id);
                    apiManagerNew._post("REDIRECT_URL", paygate_url, params, sessionManager);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    // On device memeory
                    File f = savebitmap(bitmap, "docs");
                    data.getData();
                    comppressImageFile(f.toURI());
                }
            } else if (requestCode == 102) {
                if (resultCode == RESULT_OK) {
                    coupan = data.getExtras().getString("coupan");
                    recyclerViewAdapter.refreshByPosition(data.getExtras().getInt("position"), (ListItemViewModel) data.getExtras().get("result"));
                }
            }


        }
    }

    @Override
    public void setPaymentSelection(int payment_id) {
        // The saved card is cleared only when the method actually changes, so picking the same
        // method again keeps it.
        if (this.payment_id != payment_id) {
            this.payment_id = payment_id;
            card_id = "";
        }

    }



    public File savebitmap(Bitmap bmp, String url) {

        File filesDir = getApplicationContext().getFilesDir();
        // The name is fixed, so each new capture overwrites the previous file of that name in app
        // storage.
        File imageFile = new File(filesDir, url + ".jpg");


        try {
            OutputStream os = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            // A write failure is only logged; the file reference is still returned.
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }

    private void comppressImageFile(URI url) {
        File file = new File(url.getPath());
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper because the adapter is notified from inside.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    image_path = AppUtils.handleSamplingAndRotationBitmap(GroceryCartActivity.this, file.getPath());
                    // This path is the image sent with the order request in placeOrderCall.
                    image = file.getPath();
                    recyclerViewAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }
        });
    }


    public void showDialog(String msg, boolean finish) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With finish set, OK goes back to the home screen showing the order;
                        // without it, OK only dismisses and "No" closes this screen.
                        if (finish) {
                            sessionManager.setOrder_status(1);

                            Intent intent = new Intent(GroceryCartActivity.this, MultiHomeScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("notification", true);
                            intent.putExtra("type", 1);
                            intent.putExtra("order_status", 1);

                            // Segment ids 4, 32 and 545 map to GROCERY, PHARMACY and
                            // LAUNDRY_SERVICE; any other id sends no segment_type.
                            if (getIntent().getExtras().getInt("segment_id") == 4) {
                                intent.putExtra("segment_type", "GROCERY");
                            } else if (getIntent().getExtras().getInt("segment_id") == 32) {
                                intent.putExtra("segment_type", "PHARMACY");
                            } else if (getIntent().getExtras().getInt("segment_id") == 545) {
                                intent.putExtra("segment_type", "LAUNDRY_SERVICE");
                            }
                            intent.putExtra("FLAG", "1");
                            intent.putExtra("LAT", "" + selectedAddress.latitude);
                            intent.putExtra("LNG", "" + selectedAddress.longitude);
                            startActivity(intent);
                        }
                    }
                });
        if (!finish) {
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }

        builder.create().show();
    }

    @Override
    public void onUpdate(int product_id, int quantity) {
        // Kept in a field so it is available after the cart update request returns.
        updated_product_id = product_id;
        // A quantity of zero removes the product from the cart; any other quantity goes through a
        // checkout update.
        if (quantity == 0) {
            viewModel.deleteProductCart(product_id,
                    viewModel.cart_id,
                    selection,
                    slug,
                    selectedAddress.latitude,
                    selectedAddress.longitude,
                    payment_id,
                    bussiness_segment_id);
        } else {
            viewModel.createCheckout(new CartRequest("" + viewModel.cart_id,
                            getIntent().getExtras().getInt("segment_id"), serviceid, "YES",
                            product_id,
                            quantity,
                            Double.valueOf(selectedAddress.latitude),
                            Double.valueOf(selectedAddress.longitude)),
                    payment_id,
                    updated_product_id,
                    selection,
                    slug);
        }

    }

    int updated_product_id;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rv_cart.setAdapter(null);
        // image_path is static and outlives this activity, so it is cleared here along with the
        // adapter.
        image_path = null;
    }

    @Override
    public void onTipchange(String amount) {
        tip_amount = amount;

    }


}
