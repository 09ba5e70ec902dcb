/*
 * Checks the handyman bidding services screen under Robolectric: which home cells it shows, and
 * what tapping its banners does. The first test reaches the screen from the home's bidding card,
 * using the backend's home data. The second stores the HOME payload in the session and then opens
 * the screen directly. Both tests measure and lay views out by hand, because recycled lists only
 * create rows once laid out. They then click row views and read the started intents and toasts
 * through Robolectric shadows.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.food.FoodOrders;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandyManServicesViewActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Five home cells: two BANNERS cells whose three items are expected to share the top slider in
     * order (a linked banner, one with an empty link, one with an empty image), recommended
     * services, an empty RECENTS cell and one bottom banner.
     */
    private static final String HOME = "{\"result\":\"1\",\"data\":["
            + "{\"cell_title\":\"BANNERS\",\"cell_title_text\":\"\",\"cell_contents\":["
            + "{\"title\":\"Spring offer\",\"image\":\"https://img.example/spring.jpg\",\"redirect_url\":\"https://offers.example/spring\"},"
            + "{\"title\":\"New plumbers\",\"image\":\"https://img.example/plumbers.jpg\",\"redirect_url\":\"\"}]},"
            + "{\"cell_title\":\"RECOMMENDED_SERVICE\",\"cell_title_text\":\"Popular near you\",\"cell_contents\":["
            + "{\"title\":\"Plumbing\",\"image\":\"https://img.example/plumbing.png\",\"redirect_url\":\"\"},"
            + "{\"title\":\"Painting\",\"image\":\"https://img.example/painting.png\",\"redirect_url\":\"\"}]},"
            + "{\"cell_title\":\"RECENTS\",\"cell_title_text\":\"Recent\",\"cell_contents\":[]},"
            + "{\"cell_title\":\"BOTTOM_BANNERS\",\"cell_title_text\":\"\",\"cell_contents\":["
            + "{\"title\":\"Refer a friend\",\"image\":\"https://img.example/refer.jpg\",\"redirect_url\":\"https://offers.example/refer\"}]},"
            + "{\"cell_title\":\"BANNERS\",\"cell_title_text\":\"\",\"cell_contents\":["
            + "{\"title\":\"No image\",\"image\":\"\",\"redirect_url\":\"https://offers.example/none\"}]}]}";

    /**
     * The payload is stored before buildActivity(...).setup() runs, so it is already in the
     * session when the screen is created and resumed.
     */
    private HandyManServicesViewActivity open() {
        rule.session.setMultiServicedata(HOME);
        return Robolectric.buildActivity(HandyManServicesViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandyManServicesViewActivity.class)).setup().get();
    }

    /** The slider's pages, laid out wide enough to show three banners. */
    private static RecyclerView pages(View slider) {
        // The slider's first child is taken as its page list. The slider is measured and laid out
        // at exactly 1200 by 360 px so the list binds views for its first positions and
        // findViewByPosition can return them.
        RecyclerView pages = (RecyclerView) ((ViewGroup) slider).getChildAt(0);
        slider.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1200, 360);
        return pages;
    }

    /** The home's "Post your requirement" card opens this screen with the home's banner and recommended services. */
    @Test
    public void theHomesBiddingCardOpensTheBannerAndRecommendedServices() throws Exception {
        MultiHomeScreenActivity home = FoodOrders.home().get();
        View root = home.findViewById(R.id.home_cells);
        // Each pass lays the home cells out at 1080 px wide and 20000 px tall so rows added after
        // the data loads get bound. The wait ends once both the bidding card and the recommended
        // title exist.
        BackendRule.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            return home.findViewById(R.id.bidding_card) != null && home.findViewById(R.id.recommended_title) != null;
        });
        // The home shows the same cells.
        assertEquals("Recommended services", ((TextView) home.findViewById(R.id.recommended_title)).getText().toString());
        home.findViewById(R.id.bidding_card).performClick();
        HandyManServicesViewActivity activity = FoodOrders.next(home, HandyManServicesViewActivity.class);

        RecyclerView banners = pages(activity.findViewById(R.id.slider));
        // With the backend's home data the slider holds a single banner.
        assertEquals(1, banners.getAdapter().getItemCount());
        PlaceHolderView below = activity.placeHolderBelow;
        assertEquals(1, below.getViewResolverCount());
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures freely; the fixed 480 by
        // 1200 layout then binds its rows.
        below.measure(0, 0);
        below.layout(0, 0, 480, 1200);
        View recommended = below.getChildAt(0);
        assertEquals("Recommended services", ((TextView) recommended.findViewById(R.id.recommended_title)).getText().toString());
        ViewGroup services = recommended.findViewById(R.id.recommended_services);
        // Service titles are shown in upper case, as the two recommended services read back here.
        assertEquals("PLUMBING", ((TextView) services.getChildAt(0).findViewById(R.id.service_title)).getText().toString());
        assertEquals("PAINTING", ((TextView) services.getChildAt(1).findViewById(R.id.service_title)).getText().toString());

        // Tapping the first banner's image should start a web screen whose web_url extra carries
        // the banner's link. Building that screen from the same intent then checks that the
        // WebView loaded exactly that URL.
        banners.getLayoutManager().findViewByPosition(0).findViewById(R.id.img).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://offers.example/plumbers", web.getStringExtra("web_url"));
        BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, web).setup().get();
        assertEquals("https://offers.example/plumbers", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aBannerWithoutALinkSaysSoAndOneWithoutAnImageIsNotTappable() {
        HandyManServicesViewActivity activity = open();
        RecyclerView banners = pages(activity.findViewById(R.id.slider));
        // The banner at position 1 has an empty redirect_url, so the tap starts nothing and only
        // shows the no_url_found toast.
        banners.getLayoutManager().findViewByPosition(1).findViewById(R.id.img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_url_found), ShadowToast.getTextOfLatestToast());

        // Position 2 is the imageless banner from the second BANNERS cell; it gets no click
        // listener at all, rather than a listener that does nothing.
        assertFalse(banners.getLayoutManager().findViewByPosition(2).findViewById(R.id.img).hasOnClickListeners());

        // The bottom banners open their pages the same way.
        PlaceHolderView below = activity.placeHolderBelow;
        // The list is measured and laid out before its children are read, otherwise getChildAt
        // would return nothing. Child 1 is expected to be the bottom-banner slider, after the
        // recommended cell.
        below.measure(0, 0);
        below.layout(0, 0, 480, 1200);
        RecyclerView bottom = pages(below.getChildAt(1));
        bottom.getLayoutManager().findViewByPosition(0).findViewById(R.id.img).performClick();
        assertEquals("https://offers.example/refer", shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
    }
}
