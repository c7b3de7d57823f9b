package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

/**
 * Switch row for a store setting held on the server, the store's auto-accept state. The switch
 * starts at the state given to bindStore; toggling it sends the new state for the store the way
 * the store's open/closed switch is sent (GET /store/{id}/autoCommitState with storeId and the
 * state) and puts the switch back if the request fails.
 */
public class SwitchItem2 extends RemindItem implements CompoundButton.OnCheckedChangeListener {

    private long storeId;

    public SwitchItem2(String title, String describe) {
        super(title, describe);
    }

    public SwitchItem2 bindStore(long storeId, boolean autoCommitState) {
        this.storeId = storeId;
        this.checked = autoCommitState;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater,
                                  ViewGroup container, BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, container, bindContext);
        // Seeded before the listener is attached, so this does not post.
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        OkGo.<CommonResponse<Void>>get(ApiConfig.BASE_URL + "/store/" + storeId + "/autoCommitState")
                .tag(this)
                .cacheKey("autoCommitState")
                .cacheMode(CacheMode.NO_CACHE)
                .params("storeId", storeId)
                .params("autoCommitState", String.valueOf(isChecked))
                .execute(new JsonCallback<CommonResponse<Void>>(button.getContext()) {
                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        checked = isChecked;
                    }

                    @Override
                    public void onError(Response<CommonResponse<Void>> response) {
                        super.onError(response);
                        revert(button);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        revert(button);
                    }
                });
    }

    private void revert(CompoundButton button) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }
}
