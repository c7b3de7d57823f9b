/*
 * Publishes a single retail product through the full form and checks the JSON form held by the
 * store's goods record; a second test checks that a product with no price is refused. Each
 * sub-editor (specifications, parameters, description) is opened for a result from a form row,
 * filled and saved. Its result is then passed back with returnResult before the next row is used.
 * The static helpers open the form either from the home screen's 发布 menu or directly, pick gallery
 * pictures, fill popup inputs in layout order and tap popup list rows; other tests reuse them.
 */
package com.ralderia.merchant.android.onlineRetailers;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.backend.GoodsApi;

/** Publishing a retail product (发布→发布单品), with its specifications, parameters and description. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineRetailersFragmentTest extends ImageBackendTestCase {

    @Test
    public void publishesTheProductWithWhatItsEditorsReturned() {
        // The store is seeded with a category so the 产品分类 popup has a row to pick.
        long storeId = server.home.seedStore("13900000202", "粮油小铺", 3);
        server.goods.addClassify(storeId, "粮油");
        Activity form = fromHome("13900000202", "发布单品");

        AppTestSupport.inputs(form).get(0).setText("东北大米 5kg");
        // Two pictures arrive as one multi-item gallery result.
        pickPictures(form, picture(64, 48), picture(48, 64));
        setPrice(form, "39.9", "49.9");

        tapRow(form, "选购规格");
        Activity specs = AppTestSupport.nextForResult(form);
        // This button opens the add popup, whose three inputs take name, stock and price in that
        // order.
        specs.findViewById(R.id.main_content_bootom).performClick();
        fill(popup(), "5kg装", "20", "39.9");
        popup().findViewById(R.id.save).performClick();
        click(specs, "保存");
        // Hands the editor's result to the form, so the form holds the specification when it
        // publishes.
        AppTestSupport.returnResult(form, specs);

        tapRow(form, "产品参数");
        Activity params = AppTestSupport.nextForResult(form);
        params.findViewById(R.id.main_bottom).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText("产地");
        ((EditText) popup().findViewById(R.id.et_centent_input)).setText("黑龙江五常");
        popup().findViewById(R.id.tv_save).performClick();
        click(params, "保存");
        AppTestSupport.returnResult(form, params);

        tapRow(form, "产品详情");
        Activity detail = AppTestSupport.nextForResult(form);
        AppTestSupport.inputs(detail).get(0).setText("当季新米，真空包装");
        pickPictures(detail, picture(64, 64));
        click(detail, "提交");
        AppTestSupport.returnResult(form, detail);

        tapRow(form, "产品分类");
        // The list may not exist right after the tap, so it is awaited before a row is picked.
        waitFor(() -> popup().findViewById(R.id.list) != null);
        popupRow("粮油");

        click(form, "发布");
        waitFor(form::isFinishing);
        assertEquals("发布商品成功", ShadowToast.getTextOfLatestToast());
        List<GoodsApi.Goods> goods = server.goods.goods(storeId);
        assertEquals(1, goods.size());
        // A single product is stored with type market; the group-buy form stores normal.
        assertEquals("market", goods.get(0).type);
        JsonObject sent = goods.get(0).form;
        assertEquals("东北大米 5kg", sent.get("name").getAsString());
        assertEquals(3990, sent.get("price").getAsLong());
        assertEquals(4990, sent.get("originalPrice").getAsLong());
        // The specification price 39.9 is sent as 3990, like the product price, while the stock
        // stays a plain count.
        JsonObject spec = sent.getAsJsonArray("specs").get(0).getAsJsonObject();
        assertEquals("5kg装", spec.get("spec").getAsString());
        assertEquals(3990, spec.get("price").getAsLong());
        assertEquals(20, spec.get("stock").getAsLong());
        JsonObject param = sent.getAsJsonArray("params").get(0).getAsJsonObject();
        assertEquals("产地", param.get("title").getAsString());
        assertEquals("黑龙江五常", param.get("content").getAsString());
        assertEquals("当季新米，真空包装", sent.get("desc").getAsString());
        // The category goes out as the string form of the id the backend gave 粮油.
        assertEquals(String.valueOf(server.goods.classifies(storeId).get(0).get("id")), sent.get("classify").getAsString());
        assertEquals(2, sent.getAsJsonArray("pics").size());
        assertEquals(1, sent.getAsJsonArray("detailPics").size());
        // Each sent picture name must resolve through zimg.image; the assertion message is the
        // name, so a failure shows which one.
        for (JsonElement pic : sent.getAsJsonArray("pics")) {
            assertNotNull(pic.getAsString(), zimg.image(pic.getAsString()));
        }
        assertNotNull(zimg.image(sent.getAsJsonArray("detailPics").get(0).getAsString()));
    }

    @Test
    public void refusesAProductWithoutAPrice() {
        // openStore gives a store with no seeded categories, and the form is opened directly
        // rather than from home.
        long storeId = AppTestSupport.openStore(server, "13900000203");
        Activity form = openForm(storeId, "normal");
        AppTestSupport.inputs(form).get(0).setText("手工红糖");
        pickPictures(form, picture(64, 48));
        click(form, "发布");
        // A missing price is refused before anything is stored, so the store keeps no goods.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertTrue(server.goods.goods(storeId).isEmpty());
    }

    /** Opens the home screen of the merchant's retail store and, from its 发布 menu, the entry so named. */
    public static Activity fromHome(String phone, String entry) {
        AppTestSupport.signIn(server, phone);
        Activity home = AppTestSupport.startHome();
        // The home screen is taken as ready once 单品管理 shows, and 发布 is tapped only then.
        AppTestSupport.waitFor(() -> shows(home, "单品管理"));
        tapRow(home, "发布");
        // The entry is tapped in the popup that 发布 opens, and the form is the next activity
        // started from home.
        AppTestSupport.inPopup(entry).performClick();
        Activity form = AppTestSupport.nextStarted(home);
        waitFor(() -> shows(form, "发布"));
        return form;
    }

    /**
     * Opens the publish form for the given template and store with no navigation, and waits until
     * its 发布 button shows.
     */
    static Activity openForm(long storeId, String template) {
        Activity form = AppTestSupport.open(OnlineRetailersFragment.class,
                OnlineRetailersFragment.createArguments(template, storeId));
        waitFor(() -> shows(form, "发布"));
        return form;
    }

    /** Adds pictures from the gallery to the screen's picture strip. */
    public static void pickPictures(Activity activity, String... paths) {
        RecyclerView strip = activity.findViewById(R.id.recycler);
        // The strip's last item is the add tile; tapping it starts the gallery for a result.
        strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The first path starts the ClipData and the rest are added as items, so at least one path
        // is required or paths[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(paths[0])));
        for (int i = 1; i < paths.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(paths[i]))));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers the picked clip to the screen as an OK result for the gallery intent it
        // started.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
    }

    /** Types the price and the original price into the price popup. */
    static void setPrice(Activity form, String price, String originalPrice) {
        tapRow(form, "价格");
        // The popup's first two inputs take the price and then the original price.
        fill(popup(), price, originalPrice);
        popup().findViewById(R.id.save).performClick();
    }

    /** Types the texts into the inputs of the view, in order. */
    public static void fill(android.view.View view, String... texts) {
        // Inputs are collected depth-first in child order, so texts[i] goes to the i-th EditText;
        // more texts than inputs throws IndexOutOfBoundsException, and fewer leave the rest
        // untouched.
        List<EditText> inputs = new java.util.ArrayList<>();
        collect(view, inputs);
        for (int i = 0; i < texts.length; i++) {
            inputs.get(i).setText(texts[i]);
        }
    }

    /**
     * Walks the view tree depth-first, adding each EditText without searching inside it.
     */
    private static void collect(android.view.View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the row of the popup's list that shows this text. */
    public static void popupRow(String text) {
        ListView list = popup().findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from the screen, and that
            // built view is the one clicked.
            android.view.View row = rows.getView(i, null, list);
            if (AppTestSupport.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        // When no row matches, the test fails here instead of doing nothing.
        throw new AssertionError("the popup lists no " + text);
    }
}
