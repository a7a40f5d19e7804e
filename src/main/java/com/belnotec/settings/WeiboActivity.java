package com.belnotec.settings;

import com.belnotec.BaseActivity;

public class WeiboActivity extends BaseActivity {
}
