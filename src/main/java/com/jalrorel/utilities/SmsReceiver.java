package com.jalrorel.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads each received SMS and stores the 4-digit sign-in code in its body, for CodeVerifyDialog to
 * put into its input. A message without such a code changes nothing.
 */
public class SmsReceiver extends BroadcastReceiver {

    // Four digits not part of a longer number.
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        // A long message comes in several parts, one PDU each.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            body.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
        }

        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            MyVariables.setVerifyCode(matcher.group());
            MyVariables.setVerifyCodeModify(true);
        }
    }
}
