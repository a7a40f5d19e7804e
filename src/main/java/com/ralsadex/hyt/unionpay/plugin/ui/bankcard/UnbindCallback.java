/*
 * Handles the reply to an unbind request. Both outcomes dismiss and clear the owner's loading
 * dialog; on success the card row is collapsed, the page shrinks by 151, a type 1 notice dialog
 * opens with BindSuccessListener on its first button, and the card is dropped from the store
 * before the list is refreshed.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.ResponseData;
import com.ralsadex.hyt.unionpay.plugin.data.service.callback.RequestCallback;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageManager;

final class UnbindCallback extends RequestCallback
{
  private BankCardItem owner;

  public UnbindCallback(BankCardItem paramBankCardItem, Context paramContext, View paramView)
  {
    super(paramContext, null);
    this.owner = paramBankCardItem;
  }

  @Override
  public final void onFailure()
  {
    if ((this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing()))
      this.owner.loadingDialog.dismiss();
    this.owner.loadingDialog = null;
  }

  @Override
  public final void onSuccess(ResponseData parama)
  {
    if ((this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing()))
      this.owner.loadingDialog.dismiss();
    this.owner.loadingDialog = null;
    // collapse the unbound card's view
    ViewGroup.LayoutParams localLayoutParams = this.owner.cardView.getLayoutParams();
    // A height of 0 hides the row while it stays in its parent.
    localLayoutParams.height = 0;
    this.owner.cardView.setLayoutParams(localLayoutParams);
    ((CardManageView)PageManager.currentPage).changeHeight(-151);
    ConfirmDialog localConfirmDialog = DialogFactory.createConfirmDialog(this.owner.context, 1, "\u786e\u5b9a", "", "\u94f6\u884c\u5361\u89e3\u7ed1\u6210\u529f\uff01", null);
    localConfirmDialog.setFirstButtonListener(new BindSuccessListener(this, localConfirmDialog));
    localConfirmDialog.show();
    // remove(Object) drops the first list entry equal to cardInfo, as judged by PanBankInfo's
    // equals.
    BankCardStore.getInstance().getCardList().remove(this.owner.cardInfo);
    PageManager.getInstance().refreshCardList((Handler)null);
  }
}
