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
public final class PublishForms {

    private PublishForms() {
    }

    /** Opens 使用人数 (options from /config) and picks the option. */
    public static void chooseUserCount(Activity activity, String option) {
        tap(activity, "使用人数");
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
    public static void chooseTimes(View form, String row) {
        tap(form, row);
        popup().findViewById(R.id.btn_time_select_submit).performClick();
    }

    /** Opens a date row's picker and confirms the date it shows. */
    public static void chooseDate(View form, String row) {
        tap(form, row);
        inPopup("确定").performClick();
    }

    /** 产品详情: creates a category with one entry (name, quantity, price) and saves it back to the form. */
    public static void addDetails(Activity activity, String category, String name, String quantity, String price) {
        tap(activity, "产品详情");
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
    public static void addRule(Activity activity, View form, String row, String title, String content) {
        tap(form, row);
        Activity rules = AppTestSupport.nextForResult(activity);
        toolbarAction(rules, 1019).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText(title);
        ((EditText) popup().findViewById(R.id.et_input_content)).setText(content);
        popup().findViewById(R.id.rule_save).performClick();
        AppTestSupport.click(rules, "保存");
        AppTestSupport.returnResult(activity, rules);
    }

    /** Opens a row's popup form, types the values into its inputs in order and saves it. */
    public static void fillPopup(View form, String row, String... values) {
        tap(form, row);
        List<EditText> fields = edits(popup());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        popup().findViewById(R.id.save).performClick();
    }

    /** Opens a row's option menu and picks the option. */
    public static void choose(View form, String row, String option) {
        tap(form, row);
        tap(popup(), option);
    }

    /** Opens a row's text screen, types the text and saves it back to the form. */
    public static void writeText(Activity activity, View form, String row, String text) {
        tap(form, row);
        Activity screen = AppTestSupport.nextForResult(activity);
        AppTestSupport.inputs(screen).get(0).setText(text);
        AppTestSupport.click(screen, "保存");
        AppTestSupport.returnResult(activity, screen);
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row under root showing this text: the nearest view around it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View toolbarAction(Activity activity, int actionId) {
        for (View view : AppTestSupport.withId(activity, View.NO_ID)) {
            if (Integer.valueOf(actionId).equals(view.getTag(com.android.base.R.id.view_tag))) {
                return view;
            }
        }
        throw new AssertionError("no toolbar action " + actionId);
    }

    public static List<EditText> edits(View view) {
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
