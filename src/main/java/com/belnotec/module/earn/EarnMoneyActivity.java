package com.belnotec.module.earn;

import com.belnotec.BaseActivity;

public class EarnMoneyActivity extends BaseActivity {
}
