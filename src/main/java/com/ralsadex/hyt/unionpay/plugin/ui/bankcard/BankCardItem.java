/*
 * Builds and drives one card row on the card management page. createView inflates the row,
 * registers this object for three clickable areas and shows the card's bank, type label and masked
 * number; it must run before any click or callback because it sets the views they touch. Clicks
 * expand or collapse a detail panel, make the card the default, or open an unbind confirmation.
 * The request callbacks in this package read cardInfo, cardView and context, and dismiss and clear
 * loadingDialog.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardNumberMasker;
import com.ralsadex.hyt.unionpay.plugin.data.service.UnbindRequest;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageManager;

public final class BankCardItem implements OnClickListener
{
  /**
   * Card this row was built for; its pan is the key used to fetch the current record from
   * BankCardStore.
   */
  PanBankInfo cardInfo;
  RelativeLayout cardView;
  Context context;
  Dialog loadingDialog;
  private ImageView arrowImage;
  private RelativeLayout cardChildLayout;
  private TextView cardInfoText;
  private View defaultView;
  private LayoutInflater inflater;
  private View showDetailView;
  private View unbindView;

  public BankCardItem(Context paramContext, PanBankInfo paramPanBankInfo)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
    this.cardInfo = paramPanBankInfo;
  }

  public final RelativeLayout createView()
  {
    this.cardView = ((RelativeLayout)this.inflater.inflate(R.layout.tcl_upay_card_info, null));
    this.cardChildLayout = ((RelativeLayout)this.cardView.findViewById(R.id.tcl_usr_mng_card_child2_layout));
    this.cardInfoText = ((TextView)this.cardView.findViewById(R.id.tcl_usr_mng_card_info2));
    this.arrowImage = ((ImageView)this.cardView.findViewById(R.id.tcl_usr_mng_card_showinfo_img2));
    this.defaultView = this.cardView.findViewById(R.id.tcl_usr_mng_card_default_view);
    this.unbindView = this.cardView.findViewById(R.id.tcl_usr_mng_card_unbind_view2);
    this.showDetailView = this.cardView.findViewById(R.id.tcl_usr_mng_card_show_view2);
    this.showDetailView.setOnClickListener(this);
    this.defaultView.setOnClickListener(this);
    this.unbindView.setOnClickListener(this);
    // bank name - card type (credit / debit) - card number
    String str = this.cardInfo.getPanBank() + "-" + (this.cardInfo.getPanType().equals("01") ? "\u4fe1\u7528\u5361" : "\u501f\u8bb0\u5361") + "-" + CardNumberMasker.mask(this.cardInfo.getPan());
    this.cardInfoText.setText(str);
    return this.cardView;
  }

  final void bindCard()
  {
    // Looks the card up again in the store so the bind id is current rather than the one this row
    // was built with.
    PanBankInfo localPanBankInfo = BankCardStore.getInstance().getBankCard(this.cardInfo.getPan());
    // Without a bind id a loading dialog opens and a BindCardTask is handed to a card list
    // refresh; with one, an unbind request is sent and UnbindCallback handles the reply.
    if (localPanBankInfo.getBindId() == null)
    {
      this.loadingDialog = DialogFactory.createLoadingDialog(this.context);
      this.loadingDialog.show();
      PageManager.getInstance().refreshCardList(new BindCardTask(this));
      return;
    }
    new UnbindRequest(this.context, new UnbindCallback(this, this.context, null)).unbindCard(localPanBankInfo.getBindId(), "0", this.cardInfo.getPan(), true);
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.tcl_usr_mng_card_show_view2)
    {
      // 0 and 8 are View.VISIBLE and View.GONE; collapsing shrinks the current page by 92 and
      // expanding grows it by 92, so the current page must be a CardManageView.
      if (this.cardChildLayout.getVisibility() == 0)
      {
        this.cardChildLayout.setVisibility(8);
        this.arrowImage.setImageResource(R.drawable.tcl_upay_arrow_down);
        this.cardInfoText.setBackgroundResource(R.drawable.tcl_upay_right_white_corner_style);
        ((CardManageView)PageManager.currentPage).changeHeight(-92);
      }
      else
      {
        this.cardChildLayout.setVisibility(0);
        this.arrowImage.setImageResource(R.drawable.tcl_upay_arrow_up);
        this.cardInfoText.setBackgroundResource(R.drawable.tcl_upay_righttop_white_corner_style);
        ((CardManageView)PageManager.currentPage).changeHeight(92);
      }
    }
    else if (paramView.getId() == R.id.tcl_usr_mng_card_default_view)
    {
      // Same bind id check as bindCard: with no bind id the refresh gets a BindCardDialogTask,
      // otherwise setDefaultCard is sent and SetDefaultCallback reorders the store's list on
      // success.
      PanBankInfo localPanBankInfo = BankCardStore.getInstance().getBankCard(this.cardInfo.getPan());
      if (localPanBankInfo.getBindId() == null)
      {
        this.loadingDialog = DialogFactory.createLoadingDialog(this.context);
        this.loadingDialog.show();
        PageManager.getInstance().refreshCardList(new BindCardDialogTask(this));
      }
      else
      {
        new UnbindRequest(this.context, new SetDefaultCallback(this, this.context, null)).setDefaultCard(localPanBankInfo.getBindId(), this.cardInfo.getPan(), true);
      }
    }
    else if (paramView.getId() == R.id.tcl_usr_mng_card_unbind_view2)
    {
      // Type 2 dialog with two buttons; the first is wired to UnbindConfirmListener and the second
      // to UnbindCancelListener, and nothing is sent until one is pressed.
      ConfirmDialog localConfirmDialog = DialogFactory.createConfirmDialog(this.context, 2, "\u53d6\u6d88", "\u786e\u5b9a", "\u786e\u5b9a\u8981\u89e3\u9664\u5f53\u524d\u94f6\u884c\u5361\u5417\uff1f", null);
      localConfirmDialog.setFirstButtonListener(new UnbindConfirmListener(this, localConfirmDialog));
      localConfirmDialog.setSecondButtonListener(new UnbindCancelListener(this, localConfirmDialog));
      localConfirmDialog.show();
    }
  }
}
