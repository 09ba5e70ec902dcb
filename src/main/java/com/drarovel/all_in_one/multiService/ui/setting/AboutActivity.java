/*
 * Shows one content page fetched from the server with the "CMS_PAGES" tag. When the app config
 * enables the dynamic navigation drawer, the slug and title come from the intent's "Value" and
 * "name" extras and the country id is added. Otherwise the "from" extra picks a fixed slug: "1"
 * about_us, "2" privacy_policy, "9" help_center, and any other value refund_policy.
 * onFetchComplete renders the page either as a URL loaded into the WebView or as HTML text in the
 * scroll view. The screen also labels itself with the app's version name.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAboutUs;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private final String TAG = "AboutActivity";
    @Bind(R.id.titleText)
    TextView titleText;

    @Bind(R.id.bck)
    LinearLayout bck;

    @Bind(R.id.root)
    LinearLayout root;
    /**
     * In dynamic mode, Value is the page slug sent to the server and name is the title shown; both
     * stay null otherwise.
     */
    String Value;
    String name;
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    @Bind(R.id.versionnametextV)
    TextView versionnametextV;
    @Bind(R.id.abouustextv)
    TextView abouustextv;
    @Bind(R.id.web_view)
    WebView web_view;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(AboutActivity.this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        try {
            // Reads versionName from this app's own package info; on NameNotFoundException the
            // trace is printed and the label keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionnametextV.setText("Version Name :" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (sessionManager.getAppConfig().getData().isDynamic_navigation_drawer_enable()) {
            Value = getIntent().getStringExtra("Value");
            name = getIntent().getStringExtra("name");
            // Concatenating with "" turns a missing "name" extra into the text "null" rather than
            // throwing.
            titleText.setText("" + name);
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("slug", "" + Value);
            // Only the dynamic request carries country_id; the fixed-slug requests below send the
            // slug alone.
            stringStringHashMap.put("country_id", "" + sessionManager.getcountryid());

            try {

                apiManagerNew._post("CMS_PAGES", "https://backend.example/public/api/user/cms/pages", stringStringHashMap, sessionManager);

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // In non-dynamic mode the "from" extra must be present, since equals is called on it
            // directly. An unlisted value such as "5" falls through to the refund-policy branch.
            String from = getIntent().getStringExtra("from");
            if (from.equals("1")) {
                try {
                    // The about branch leaves the title at its layout text, and it is the only
                    // branch that reports a request failure to the user, as a snackbar plus a log
                    // entry.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("slug", "about_us");
                    apiManagerNew._post("CMS_PAGES", "https://backend.example/public/api/user/cms/pages", map, sessionManager);
                } catch (Exception e) {
                    Snackbar snackbar = Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            } else if (from.equals("2")) {
                titleText.setText(getResources().getString(R.string.Privacy_policy));
                HashMap<String, String> map = new HashMap<>();
                map.put("slug", "privacy_policy");
                try {
                    apiManagerNew._post("CMS_PAGES", "https://backend.example/public/api/user/cms/pages", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (from.equals("9")) {
                titleText.setText("Help Center");
                HashMap<String, String> map = new HashMap<>();
                map.put("slug", "help_center");
                try {
                    apiManagerNew._post("CMS_PAGES", "https://backend.example/public/api/user/cms/pages", map, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                titleText.setText(getResources().getString(R.string.Refund_policy));
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("slug", "refund_policy");
                try {
                    apiManagerNew._post("CMS_PAGES", "https://backend.example/public/api/user/cms/pages", stringStringHashMap, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        try {
            ModelAboutUs modelAboutUs = SingletonGson.getInstance().fromJson("" + data, ModelAboutUs.class);
            if (modelAboutUs.getResult().equals("1")) {
                if(modelAboutUs.getData().content_type==2){
                    web_view.setVisibility(View.VISIBLE);
                    scroll_view.setVisibility(View.GONE);
                    web_view.loadUrl(""+modelAboutUs.getData().getDescription());
                }else {
                    web_view.setVisibility(View.GONE);
                    scroll_view.setVisibility(View.VISIBLE);
                    abouustextv.setText(Html.fromHtml("" + modelAboutUs.getData().getDescription()));
                    abouustextv.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } else {
                Snackbar snackbar = Snackbar.make(root, "No Pages are added from admin panel", Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        Snackbar snackbar = Snackbar.make(root, "" + data, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
