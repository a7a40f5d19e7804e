package com.belnotec.settings;

import com.belnotec.BaseActivity;

public class WeiboShareActivity extends BaseActivity {
}
