package com.belnotec.module.earn;

import com.belnotec.BaseActivity;

public class EarnMoneyInfoActivity extends BaseActivity {
	/** Result code of the sign-in dialogs. */
	public static final int SIGNIN = 10;
	/** Result code of the sign-in-again dialog. */
	public static final int RESETSIGNI = 11;
}
