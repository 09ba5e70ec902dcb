/*
 * Shows one image, given by URL in the launching intent, inside a zoomable WebView, and closes
 * when the close icon is tapped. A load error blanks the page and shows a toast.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

public class ViewRestaurantPhotoActivity extends BaseActivity {

	@Bind(R.id.closeIcon)
	ImageView closeIcon;
	@Bind(R.id.image)
	WebView webView;

	String ImageUrl;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_restaurant_photo);
		ButterKnife.bind(this);
		// Read from the "ImageURL" extra, and loadUrl is later given whatever value that extra
		// holds.
		ImageUrl = getIntent().getStringExtra("ImageURL");

		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});



		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport makes the page start out scaled to the
		// screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDisplayZoomControls(true);

		webView.loadUrl(ImageUrl);
		// This client replaces the plain one set above, and it is attached after loadUrl has
		// already been called.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every followed link loads inside this same WebView instead of leaving the
				// screen.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failed page is replaced by a blank one before the toast appears.
				view.loadUrl("about:blank");
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.cancel),Toast.LENGTH_LONG).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
}
