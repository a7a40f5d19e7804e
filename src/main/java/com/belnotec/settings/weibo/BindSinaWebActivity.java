package com.belnotec.settings.weibo;

import com.belnotec.BaseActivity;

public class BindSinaWebActivity extends BaseActivity {
}
