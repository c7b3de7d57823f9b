package com.ralderia.merchant.android.order.orderDetail;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ralderia.merchant.android.pay.OrderHotelType;
import com.ralderia.merchant.android.verifyCouponCode.VerificationSuccessItem1;

import unnamed.ApiConfig;
import unnamed.JsonCallback;
import unnamed.ToastUtil;

/**
 * The PUT /merchant/order/{id}/orderState that 确认 and 发货 send, for the buttons that finish an
 * order (入住, 已领取): the server moves the order on, and the finished order's screen replaces the
 * fragment's.
 */
public final class OrderStateRequest {

    private OrderStateRequest() {
    }

    /** template: the GoodsTemplate value whose finished-order screen opens after the change. */
    public static void finishOrder(final BaseFragment fragment, final long template, final long orderId, final String done) {
        OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/merchant/order/" + orderId + "/orderState")
                .tag(fragment).cacheKey("orderState").cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<Void>>(fragment.getActivity()) {
                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        if (!fragment.isStateOk()) return;
                        ToastUtil.show(fragment.getActivity(), done, 1);
                        VerificationSuccessItem1.openOrder(fragment.getActivity(), template, OrderHotelType.FINISH, (int) orderId);
                        fragment.getActivity().finish();
                    }
                });
    }
}
