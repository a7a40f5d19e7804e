package com.belnotec.settings;

import com.belnotec.BaseActivity;

public class RechargesActivity extends BaseActivity {
}
