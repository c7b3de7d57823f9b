package com.ralderia.merchant.android.release;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the publish forms share: their choosers and sub-editors, used as a user does. */
final class PublishForms {

    private PublishForms() {
    }

    /** Opens 使用人数 (options from /config) and picks the option. */
    static void chooseUserCount(Activity activity, String option) {
        AppTestSupport.tapRow(activity, "使用人数");
        waitFor(() -> {
            try {
                return inPopup(option) != null;
            } catch (AssertionError | NullPointerException notYet) {
                return false;
            }
        });
        inPopup(option).performClick();
    }

    /** Opens a time-range row's two-wheel dialog and confirms the times it shows. */
    static void chooseTimes(Activity activity, String row) {
        AppTestSupport.tapRow(activity, row);
        popup().findViewById(R.id.btn_time_select_submit).performClick();
    }

    /** Opens a date row's picker and confirms the date it shows. */
    static void chooseDate(Activity activity, String row) {
        AppTestSupport.tapRow(activity, row);
        inPopup("确定").performClick();
    }

    /** 产品详情: creates a category with one entry (name, quantity, price) and saves it back to the form. */
    static void addDetails(Activity activity, String category, String name, String quantity, String price) {
        AppTestSupport.tapRow(activity, "产品详情");
        Activity details = AppTestSupport.nextForResult(activity);
        details.findViewById(R.id.main_bottom).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText(category);
        popup().findViewById(R.id.tv_save).performClick();
        waitFor(() -> !AppTestSupport.withId(details, R.id.tv_pic).isEmpty());
        AppTestSupport.withId(details, R.id.tv_pic).get(0).performClick();
        List<EditText> fields = edits(popup());
        fields.get(0).setText(name);
        fields.get(1).setText(quantity);
        fields.get(2).setText(price);
        popup().findViewById(R.id.save).performClick();
        AppTestSupport.click(details, "保存");
        AppTestSupport.returnResult(activity, details);
    }

    /** A rules row: adds one rule (title, content) in the rules screen and saves it back to the form. */
    static void addRule(Activity activity, String row, String title, String content) {
        AppTestSupport.tapRow(activity, row);
        Activity rules = AppTestSupport.nextForResult(activity);
        toolbarAction(rules, 1019).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText(title);
        ((EditText) popup().findViewById(R.id.et_input_content)).setText(content);
        popup().findViewById(R.id.rule_save).performClick();
        AppTestSupport.click(rules, "保存");
        AppTestSupport.returnResult(activity, rules);
    }

    static View toolbarAction(Activity activity, int actionId) {
        for (View view : AppTestSupport.withId(activity, View.NO_ID)) {
            if (Integer.valueOf(actionId).equals(view.getTag(com.android.base.R.id.view_tag))) {
                return view;
            }
        }
        throw new AssertionError("no toolbar action " + actionId);
    }

    static List<EditText> edits(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(edits(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
