// plain stand-in: the MeiQia customer-service SDK's intent builder (no registry serves the SDK); its intent opens
// the stand-in chat screen, which only says that online service can't be had here.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
