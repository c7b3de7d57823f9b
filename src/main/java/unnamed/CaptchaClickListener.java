package unnamed;

import android.view.View;

import com.ralderia.merchant.android.captcha.CaptchaView;

/**
 * Click listener of the captcha send button: hands the click to the button itself.
 */
public class CaptchaClickListener implements View.OnClickListener {

    private final CaptchaView captchaView;

    public CaptchaClickListener(CaptchaView captchaView) {
        this.captchaView = captchaView;
    }

    @Override
    public void onClick(View v) {
        captchaView.onClick(v);
    }
}
