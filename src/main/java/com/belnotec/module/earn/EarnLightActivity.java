package com.belnotec.module.earn;

import com.belnotec.BaseActivity;

public class EarnLightActivity extends BaseActivity {
}
