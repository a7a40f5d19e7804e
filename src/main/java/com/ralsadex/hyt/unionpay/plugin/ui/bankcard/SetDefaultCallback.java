/*
 * Handles the reply to a set-default request for the owner's card. Both outcomes dismiss and clear
 * the owner's loading dialog; on success the store's card list is rebuilt so that only the owner's
 * card is marked default and sits first, then the current page and the card list are refreshed.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.ResponseData;
import com.ralsadex.hyt.unionpay.plugin.data.service.callback.RequestCallback;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SetDefaultCallback extends RequestCallback
{
  private BankCardItem owner;

  public SetDefaultCallback(BankCardItem paramBankCardItem, Context paramContext, View paramView)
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
    List localList = BankCardStore.getInstance().getCardList();
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = localList.iterator();
    // Loops until the iterator is exhausted, then finishes everything in one return. For example,
    // A (default), B, C with C as owner gives [A], then [A, B], then C inserted at 0 for [C, A,
    // B], with A cleared to 0 and C set to 1.
    while (true)
    {
      if (!localIterator.hasNext())
      {
        if ((this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing()))
          this.owner.loadingDialog.dismiss();
        this.owner.loadingDialog = null;
        BankCardStore.getInstance().setCardList(localArrayList);
        ((CardManageView)PageManager.currentPage).refresh((Bundle)null);
        PageManager.getInstance().refreshCardList((Handler)null);
        return;
      }
      PanBankInfo localPanBankInfo = (PanBankInfo)localIterator.next();
      if (localPanBankInfo.getIsDefault().equals("1"))
        localPanBankInfo.setIsDefault("0");
      if (!localPanBankInfo.getPan().equals(this.owner.cardInfo.getPan()))
      {
        localArrayList.add(localPanBankInfo);
        continue;
      }
      // the new default card goes to the top of the list
      localPanBankInfo.setIsDefault("1");
      localArrayList.add(0, localPanBankInfo);
    }
  }
}
