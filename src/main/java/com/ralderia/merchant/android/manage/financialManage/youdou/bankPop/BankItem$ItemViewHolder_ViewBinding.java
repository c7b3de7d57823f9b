/*
 * Binds the three views of a BankItem.ItemViewHolder from a row view by id, checking each one's
 * type. A view that is missing or has the wrong type makes the lookup throw. unbind only drops the
 * held reference; the holder's fields keep their views.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou.bankPop;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class BankItem$ItemViewHolder_ViewBinding implements Unbinder {
  private BankItem.ItemViewHolder target;

  public BankItem$ItemViewHolder_ViewBinding(BankItem.ItemViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CommonRoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CommonTextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", CommonRoundImageView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
