/*
 * Tests for the price card screen, which lists an area's services and shows a ViewPager with one
 * page of price lines per vehicle. open() waits for the service list, lets every outstanding
 * backend answer settle and idles the looper; pages() then visits each pager page in turn and
 * renders it as text such as "Mini: Base fare GHS 8.00, Per km GHS 2.50". The tests cover choosing
 * a service and an area, re-creating the screen, the font option and the delivery price list.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest.CONFIG;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PriceCardActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Each test starts from the shared CONFIG; the font test stores a changed copy over it.
        StartConfig.store(rule, CONFIG);
    }

    /** Each page of the price card as "vehicle: parameter amount, ...", in page order. */
    private static List<String> pages(PriceCardActivity card) {
        // The 100 ms idle lets the pager lay out its pages after the data has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = card.findViewById(R.id.pager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Switching without smooth scroll moves the pager straight to page i, so one short
            // idle is enough before reading it.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View page = null;
            // ViewPager keeps neighbouring pages as children in no fixed order, so the shown page
            // is found by position rather than by index. It is the child whose left edge, shifted
            // by scrollX, is at or before the left padding and whose right edge is past it. With
            // 400 px pages and page 1 shown, scrollX is 400: page 1 gives 400-400=0 ≤ 0 and
            // 800-400=400 > 0, so it is taken, while page 0's right edge gives 400-400=0, which is
            // not > 0.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (child.getLeft() - pager.getScrollX() <= pager.getPaddingLeft() && child.getRight() - pager.getScrollX() > pager.getPaddingLeft()) {
                    page = child;
                }
            }
            // If no child straddled the padding, page stays null and this line throws, which fails
            // the test.
            StringBuilder text = new StringBuilder(((TextView) page.findViewById(R.id.vehicle_name)).getText() + ":");
            ViewGroup lines = page.findViewById(R.id.price_lines);
            for (int l = 0; l < lines.getChildCount(); l++) {
                // The first line is joined with a space and the rest with commas, giving "Mini:
                // Base fare GHS 8.00, Per km GHS 2.50, Per minute GHS 0.40".
                text.append(l == 0 ? " " : ", ").append(((TextView) lines.getChildAt(l).findViewById(R.id.parameter)).getText())
                        .append(" ").append(((TextView) lines.getChildAt(l).findViewById(R.id.amount)).getText());
            }
            pages.add(text.toString());
        }
        return pages;
    }

    private static PriceCardActivity open(Intent intent) throws Exception {
        return open(Robolectric.buildActivity(PriceCardActivity.class, intent).setup());
    }

    /**
     * Takes the controller itself so a test can pass in controller.recreate() and wait on the new
     * instance in the same way.
     */
    private static PriceCardActivity open(ActivityController<PriceCardActivity> controller) throws Exception {
        PriceCardActivity card = controller.get();
        PlaceHolderView services = card.findViewById(R.id.placeholder);
        // At least one service resolver means the service list has loaded.
        await(() -> services.getViewResolverCount() > 0);
        // the screen asks for the price card once per area: every answer has arrived
        TaxiNewTest.settle();
        // A last idle lets the pager pick up the pages built from the settled answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return card;
    }

    @Test
    public void theTaxiPriceCardShowsEachServiceOfTheChosenArea() throws Exception {
        // As the taxi home screen opens it.
        PriceCardActivity card = open(new Intent().putExtra("SELECTED_AREA_ID", "1").putExtra("segment", "1"));
        // The area label is the area name after " : ".
        assertEquals(" : Accra", ((TextView) card.findViewById(R.id.areaText)).getText().toString());
        PlaceHolderView services = card.findViewById(R.id.placeholder);
        assertEquals(2, services.getChildCount());
        assertEquals(List.of("Mini: Base fare GHS 8.00, Per km GHS 2.50, Per minute GHS 0.40",
                "Sedan: Base fare GHS 12.00, Per km GHS 3.20, Per minute GHS 0.50"), pages(card));

        services.getChildAt(1).findViewById(R.id.service_name).performClick();
        // Choosing the second service replaces the pages with that service's single rental page.
        assertEquals(List.of("Sedan: Per hour GHS 60.00, Extra km GHS 3.00"), pages(card));

        card.findViewById(R.id.area_btn).performClick();
        AlertDialog areas = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = areas.getListView();
        assertEquals(2, choices.getAdapter().getCount());
        // performItemClick at position 1 chooses the second of the two areas; the label and the
        // service count then change asynchronously, so both are awaited.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        await(() -> " : Kumasi".equals(((TextView) card.findViewById(R.id.areaText)).getText().toString()));
        await(() -> services.getViewResolverCount() == 1);
        assertEquals(List.of("Mini: Base fare GHS 6.00, Per km GHS 2.00, Per minute GHS 0.30"), pages(card));
    }

    @Test
    public void aRecreatedScreenStillShowsEachVehicleOnItsPage() throws Exception {
        // Turning the device re-creates the screen and the pages the pager kept; with one area
        // the price card is asked for once, so those pages are the ones shown.
        BackendServer.Endpoint areas = rule.backend.endpoint("api/user/areas");
        // Wraps the default areas answer and drops its second entry, leaving one area.
        rule.backend.on("api/user/areas", (params, user) -> {
            JsonObject answer = areas.answer(params, user);
            // remove(1) drops the second element of the data array in place before the answer is
            // returned.
            answer.getAsJsonArray("data").remove(1);
            return answer;
        });
        ActivityController<PriceCardActivity> controller = Robolectric.buildActivity(PriceCardActivity.class,
                new Intent().putExtra("SELECTED_AREA_ID", "1").putExtra("segment", "1")).setup();
        open(controller);
        assertEquals(List.of("Mini: Base fare GHS 8.00, Per km GHS 2.50, Per minute GHS 0.40",
                "Sedan: Base fare GHS 12.00, Per km GHS 3.20, Per minute GHS 0.50"), pages(open(controller.recreate())));
    }

    @Test
    public void withTheFontOptionTheTitlesTakeTheConfiguredFont() throws Exception {
        // replace() does nothing if CONFIG lacks the exact text "font_config":false, and the font
        // option would then stay off.
        StartConfig.store(rule, CONFIG.replace("\"font_config\":false", "\"font_config\":true,\"font_family\":\"sans-serif\","
                + "\"font_size\":{\"medium\":\"17\",\"m_small\":\"13\"}"));
        PriceCardActivity card = open(new Intent().putExtra("SELECTED_AREA_ID", "1").putExtra("segment", "1"));
        TextView title = card.findViewById(R.id.header_title);
        // The medium size of 17 is in sp, so the expected pixel size is 17 × scaledDensity, for
        // example 34 px at a scaled density of 2.0.
        assertEquals(17 * card.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
    }

    @Test
    public void theDeliveryPriceCardComesFromItsOwnList() throws Exception {
        // As the module screen opens it for deliveries, with no segment.
        PriceCardActivity card = open(new Intent().putExtra("SELECTED_AREA_ID", "").putExtra("type", "2"));
        PlaceHolderView services = card.findViewById(R.id.placeholder);
        // The service name is trimmed because the view's text may carry surrounding spaces.
        assertEquals("Delivery", ((TextView) services.getChildAt(0).findViewById(R.id.service_name)).getText().toString().trim());
        assertEquals(List.of("Bike: Base fare GHS 5.00, Per km GHS 1.50", "Van: Base fare GHS 20.00, Per km GHS 4.00"), pages(card));
    }
}
