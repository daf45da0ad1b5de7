package com.belnofen.handbag.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族Receiver
 *
 */

public class MeizuReceiver extends MeizuPushReceiver {
}
