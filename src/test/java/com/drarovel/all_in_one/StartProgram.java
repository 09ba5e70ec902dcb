package com.drarovel.all_in_one;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.WalletFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the program (README: "Start") under Robolectric with the backend stand-in: the launcher
 * (splash), the intro, log-in as the stand-in's user (data.json: asha@example.com / secret123), the
 * home screen, then the entry screen of each module that the home's service cells open, once it shows
 * its rows, the wallet tab and its top-up's gateways; prints what each screen shows and saves a PNG of
 * each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void start() throws Exception {
        MultiHomeScreenActivity home = signIn(rule, "asha@example.com", "201234567", "secret123", StartProgram::show);
        show("04_home", home);

        int n = 5;
        for (ModelMultService.DataBean cell : MultiHomeScreenActivity.modelMultService.getData()) {
            if (!"ALL SERVICES".equals(cell.getCell_title())) {
                continue;
            }
            for (ModelMultService.DataBean.CellContentsBean service : cell.getCell_contents()) {
                while (shadowOf(home).getNextStartedActivity() != null) {
                    // what earlier screens started: the cell's own screen comes next
                }
                home.fragmentChangeListner(service.getTitle(), service, "", 0, false, "");
                Intent module = shadowOf(home).getNextStartedActivity();
                String name = String.format("%02d_%s", n++, service.getTitle().toLowerCase().replace(' ', '_'));
                // the home shows a module without a screen of its own in its frame
                Activity screen = module == null ? home : open(module);
                settle(screen);
                show(name, screen);
            }
        }
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_wallet);
        BackendRule.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WalletFragment);
        settle(home);
        show(String.format("%02d_wallet", n++), home);

        home.findViewById(R.id.wallet_add_money).performClick();
        Activity wallet = open(shadowOf(home).getNextStartedActivity());
        BackendRule.await(() -> wallet.findViewById(R.id.add_money_btn) != null);
        wallet.findViewById(R.id.add_money_btn).performClick();
        Activity topUp = open(shadowOf(wallet).getNextStartedActivityForResult().intent);
        ((EditText) topUp.findViewById(R.id.amAmountEditText)).setText("50");
        topUp.findViewById(R.id.amAddMoney).performClick();
        AlertDialog gateways = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== " + String.format("%02d_add_money", n) + " (AddMoneyToWalletActivity): gateways");
        for (int i = 0; i < gateways.getListView().getAdapter().getCount(); i++) {
            System.out.println("   " + gateways.getListView().getAdapter().getItem(i));
        }
        show(String.format("%02d_add_money", n), topUp);
    }

    /** A screen on the way, with its name. */
    public interface Shown {
        void show(String name, Activity screen) throws IOException;
    }

    /**
     * Runs the launcher signed out, at Independence Avenue, Accra: the splash, the intro and the
     * log-in as the account of the email, phone (without its country code) and password, each handed
     * to shown; gives the home that the log-in opens, once the stand-in has answered it.
     */
    public static MultiHomeScreenActivity signIn(BackendRule rule, String email, String phone, String password, Shown shown)
            throws Exception {
        atIndependenceAvenue();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rule.session.makUserLoggedIn(false);
        rule.session.setAccessToken("");
        // On a device Facebook's start-up provider (declared in its AAR's manifest) does this.
        com.facebook.FacebookSdk.sdkInitialize(app);

        MultiServiceSplashScreen splash = Robolectric.buildActivity(MultiServiceSplashScreen.class).setup().get();
        BackendRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shown.show("01_splash", splash);
        Activity intro = open(shadowOf(splash).getNextStartedActivity());
        shown.show("02_intro", intro);

        intro.findViewById(R.id.llLogin).performClick();
        Activity login = open(shadowOf(intro).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.edt_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_phone_login)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pass_login)).setText(password);
        shown.show("03_login", login);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] started = new Intent[1];
        BackendRule.await(() -> {
            for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MultiHomeScreenActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = (MultiHomeScreenActivity) open(started[0]);
        BackendRule.await(() -> MultiHomeScreenActivity.modelMultService != null);
        return home;
    }

    /** Location on, with the device at Independence Avenue, Accra. */
    public static void atIndependenceAvenue() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(5.6037);
        here.setLongitude(-0.1870);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    /** Waits until the stand-in has answered what the screen asked, and the screen shows its rows. */
    private void settle(Activity screen) throws InterruptedException {
        BackendRule.await(() -> rule.backend.quietMillis() > (rows(screen.getWindow().getDecorView()) > 0 ? 300 : 1500));
    }

    /** The rows that the screen's lists show. */
    private static int rows(View view) {
        int rows = view instanceof RecyclerView || view instanceof AdapterView ? ((ViewGroup) view).getChildCount() : 0;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }

    /** Opens the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("   [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
