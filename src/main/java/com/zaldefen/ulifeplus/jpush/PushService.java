package com.zaldefen.ulifeplus.jpush;

import cn.jpush.android.service.c_2;

public class PushService extends c_2 {
}
