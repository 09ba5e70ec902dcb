/*
 * Assigns every view field of the booking-details activity from the inflated layout, and clears
 * those fields again. bind walks the resource ids one at a time. findRequiredView looks each id up
 * on the given source, and castView turns the result into the field's declared type; the quoted
 * field description is used in the finder's error message. unbind sets the same fields back to
 * null. bind must run after the activity has set its content view, which is why the activity's
 * onCreate calls setContentView before ButterKnife.bind.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mindorks.placeholderview.PlaceHolderView;

/**
 * T is bounded to the activity so each assignment can write the target's fields directly. That
 * only compiles because the activity declares these fields without private and lives in the same
 * package.
 */
public class BookingDetailsActivity$$ViewBinder<T extends com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups strictly in sequence. If an id is missing, the required lookup fails with the
   * finder's error, and every field after that point stays unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. It only carries the found view from
    // findRequiredView to the cast on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    // The root layout; the activity's setTheme paints its background with the session's lighter
    // colour.
    target.mainLayout = (ConstraintLayout) finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.onBackClick, "field 'onBackClick'");
    target.onBackClick = (ImageView) finder.castView(view, R.id.onBackClick, "field 'onBackClick'");
    view = finder.findRequiredView(source, R.id.bookingId, "field 'bookingId'");
    // Receives the "Booking ID #" text and the primary theme colour once the booking has loaded.
    target.bookingId = (TextView) finder.castView(view, R.id.bookingId, "field 'bookingId'");
    view = finder.findRequiredView(source, R.id.busDetailsLayout, "field 'busDetailsLayout'");
    target.busDetailsLayout = (RelativeLayout) finder.castView(view, R.id.busDetailsLayout, "field 'busDetailsLayout'");
    view = finder.findRequiredView(source, R.id.busServiceName, "field 'busServiceName'");
    target.busServiceName = (TextView) finder.castView(view, R.id.busServiceName, "field 'busServiceName'");
    view = finder.findRequiredView(source, R.id.busServiceAddress, "field 'busServiceAddress'");
    target.busServiceAddress = (TextView) finder.castView(view, R.id.busServiceAddress, "field 'busServiceAddress'");
    view = finder.findRequiredView(source, R.id.ratingStar, "field 'ratingStar'");
    target.ratingStar = (ImageView) finder.castView(view, R.id.ratingStar, "field 'ratingStar'");
    view = finder.findRequiredView(source, R.id.ratings, "field 'ratings'");
    target.ratings = (TextView) finder.castView(view, R.id.ratings, "field 'ratings'");
    view = finder.findRequiredView(source, R.id.acIcon, "field 'acIcon'");
    target.acIcon = (ImageView) finder.castView(view, R.id.acIcon, "field 'acIcon'");
    view = finder.findRequiredView(source, R.id.acnonac, "field 'acnonac'");
    target.acnonac = (TextView) finder.castView(view, R.id.acnonac, "field 'acnonac'");
    view = finder.findRequiredView(source, R.id.pickDropLayout, "field 'pickDropLayout'");
    target.pickDropLayout = (ConstraintLayout) finder.castView(view, R.id.pickDropLayout, "field 'pickDropLayout'");
    view = finder.findRequiredView(source, R.id.pickLocEdt, "field 'pickLocEdt'");
    target.pickLocEdt = (TextView) finder.castView(view, R.id.pickLocEdt, "field 'pickLocEdt'");
    view = finder.findRequiredView(source, R.id.dropLocEdt, "field 'dropLocEdt'");
    target.dropLocEdt = (TextView) finder.castView(view, R.id.dropLocEdt, "field 'dropLocEdt'");
    view = finder.findRequiredView(source, R.id.timingsLayout, "field 'timingsLayout'");
    target.timingsLayout = (ConstraintLayout) finder.castView(view, R.id.timingsLayout, "field 'timingsLayout'");
    view = finder.findRequiredView(source, R.id.pickupTime, "field 'pickupTime'");
    target.pickupTime = (TextView) finder.castView(view, R.id.pickupTime, "field 'pickupTime'");
    view = finder.findRequiredView(source, R.id.journeyHours, "field 'journeyHours'");
    target.journeyHours = (TextView) finder.castView(view, R.id.journeyHours, "field 'journeyHours'");
    // The binder keeps this odd field name exactly as the activity declares it; renaming one side
    // without the other stops compilation.
    view = finder.findRequiredView(source, R.id.NoOFholds, "field 'NoOFholds'");
    target.NoOFholds = (TextView) finder.castView(view, R.id.NoOFholds, "field 'NoOFholds'");
    view = finder.findRequiredView(source, R.id.dropTime, "field 'dropTime'");
    target.dropTime = (TextView) finder.castView(view, R.id.dropTime, "field 'dropTime'");
    view = finder.findRequiredView(source, R.id.contacntInfoRl, "field 'contacntInfoRl'");
    target.contacntInfoRl = (RelativeLayout) finder.castView(view, R.id.contacntInfoRl, "field 'contacntInfoRl'");
    view = finder.findRequiredView(source, R.id.emailEdt, "field 'emailEdt'");
    target.emailEdt = (TextView) finder.castView(view, R.id.emailEdt, "field 'emailEdt'");
    view = finder.findRequiredView(source, R.id.phooneEdt, "field 'phooneEdt'");
    target.phooneEdt = (TextView) finder.castView(view, R.id.phooneEdt, "field 'phooneEdt'");
    view = finder.findRequiredView(source, R.id.passengerInfoRl, "field 'passengerInfoRl'");
    target.passengerInfoRl = (RelativeLayout) finder.castView(view, R.id.passengerInfoRl, "field 'passengerInfoRl'");
    view = finder.findRequiredView(source, R.id.passengerInfoHoDler, "field 'passengerInfoHoDler'");
    // This PlaceHolderView and the other two holder fields receive one row object per list entry
    // in setDataonView.
    target.passengerInfoHoDler = (PlaceHolderView) finder.castView(view, R.id.passengerInfoHoDler, "field 'passengerInfoHoDler'");
    view = finder.findRequiredView(source, R.id.paymentDetailSRL, "field 'paymentDetailSRL'");
    target.paymentDetailSRL = (RelativeLayout) finder.castView(view, R.id.paymentDetailSRL, "field 'paymentDetailSRL'");
    view = finder.findRequiredView(source, R.id.bookingStatus, "field 'bookingStatus'");
    target.bookingStatus = (TextView) finder.castView(view, R.id.bookingStatus, "field 'bookingStatus'");
    view = finder.findRequiredView(source, R.id.paymentDetailSHolder, "field 'paymentDetailSHolder'");
    target.paymentDetailSHolder = (PlaceHolderView) finder.castView(view, R.id.paymentDetailSHolder, "field 'paymentDetailSHolder'");
    view = finder.findRequiredView(source, R.id.barcodeRl, "field 'barcodeRl'");
    target.barcodeRl = (RelativeLayout) finder.castView(view, R.id.barcodeRl, "field 'barcodeRl'");
    view = finder.findRequiredView(source, R.id.qrcode, "field 'qrcode'");
    // Target image for generateQRCode, which draws either a 720x720 QR code or an 820x180 CODE_128
    // bitmap into it.
    target.qrcode = (ImageView) finder.castView(view, R.id.qrcode, "field 'qrcode'");
    view = finder.findRequiredView(source, R.id.btnLL, "field 'btnLL'");
    target.btnLL = (LinearLayout) finder.castView(view, R.id.btnLL, "field 'btnLL'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    // The activity hides this button whenever the loaded booking_status is anything other than 1.
    target.cancel = (Button) finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.chat, "field 'chat'");
    target.chat = (Button) finder.castView(view, R.id.chat, "field 'chat'");
    view = finder.findRequiredView(source, R.id.cardView1, "field 'cardView1'");
    target.cardView1 = (CardView) finder.castView(view, R.id.cardView1, "field 'cardView1'");
    view = finder.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.cardView2 = (CardView) finder.castView(view, R.id.cardView2, "field 'cardView2'");
    view = finder.findRequiredView(source, R.id.shimmerLayout, "field 'shimmerLayout'");
    // This shimmer view and the scroll view on the next binding are swapped by the activity's
    // startLoading and stopLoading.
    target.shimmerLayout = (ShimmerFrameLayout) finder.castView(view, R.id.shimmerLayout, "field 'shimmerLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (NestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.barcodeText, "field 'barcodeText'");
    // The TextView under the code image; generateQRCode sets it to "Ticket ID : " followed by the
    // encoded text.
    target.barcodeText = (TextView) finder.castView(view, R.id.barcodeText, "field 'barcodeText'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    // The activity attaches a listener to this bar that recolours its star layers and stores the
    // chosen rating.
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.headerText, "field 'headerText'");
    target.headerText = (TextView) finder.castView(view, R.id.headerText, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.writeReviewBTn, "field 'writeReviewBTn'");
    target.writeReviewBTn = (Button) finder.castView(view, R.id.writeReviewBTn, "field 'writeReviewBTn'");
    view = finder.findRequiredView(source, R.id.ratingsLayout, "field 'ratingsLayout'");
    // Shown by the activity only when booking_status equals 3.
    target.ratingsLayout = (RelativeLayout) finder.castView(view, R.id.ratingsLayout, "field 'ratingsLayout'");
    view = finder.findRequiredView(source, R.id.packageInfoLayout, "field 'packageInfoLayout'");
    target.packageInfoLayout = (RelativeLayout) finder.castView(view, R.id.packageInfoLayout, "field 'packageInfoLayout'");
    view = finder.findRequiredView(source, R.id.packageInfoHolder, "field 'packageInfoHolder'");
    target.packageInfoHolder = (PlaceHolderView) finder.castView(view, R.id.packageInfoHolder, "field 'packageInfoHolder'");
    view = finder.findRequiredView(source, R.id.ticketOptionBtn, "field 'ticketOptionBtn'");
    // Clicking this button flips the activity's isQRCode flag and redraws the ticket code in the
    // other format.
    target.ticketOptionBtn = (Button) finder.castView(view, R.id.ticketOptionBtn, "field 'ticketOptionBtn'");
  }

  /**
   * Only drops the references held by the activity. Listeners that initialization attached stay on
   * the view objects themselves. Any activity code that reads a field after this runs will see
   * null.
   */
  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind assigned them. A field added to bind needs a
    // matching line here, or its view stays referenced after unbind.
    target.mainLayout = null;
    target.toolbar = null;
    target.onBackClick = null;
    target.bookingId = null;
    target.busDetailsLayout = null;
    target.busServiceName = null;
    target.busServiceAddress = null;
    target.ratingStar = null;
    target.ratings = null;
    target.acIcon = null;
    target.acnonac = null;
    target.pickDropLayout = null;
    target.pickLocEdt = null;
    target.dropLocEdt = null;
    target.timingsLayout = null;
    target.pickupTime = null;
    target.journeyHours = null;
    target.NoOFholds = null;
    target.dropTime = null;
    target.contacntInfoRl = null;
    target.emailEdt = null;
    target.phooneEdt = null;
    target.passengerInfoRl = null;
    target.passengerInfoHoDler = null;
    target.paymentDetailSRL = null;
    target.bookingStatus = null;
    target.paymentDetailSHolder = null;
    target.barcodeRl = null;
    target.qrcode = null;
    target.btnLL = null;
    target.cancel = null;
    target.chat = null;
    target.cardView1 = null;
    target.cardView2 = null;
    target.shimmerLayout = null;
    target.scrollView = null;
    target.barcodeText = null;
    target.ratingBar = null;
    target.headerText = null;
    target.writeReviewBTn = null;
    target.ratingsLayout = null;
    target.packageInfoLayout = null;
    target.packageInfoHolder = null;
    target.ticketOptionBtn = null;
  }
}
