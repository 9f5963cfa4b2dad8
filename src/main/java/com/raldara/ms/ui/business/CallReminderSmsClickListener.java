/*
 * Opens the system SMS composer with text already filled in. The activity of the holding
 * SendSmsConfirmClickListener turns its pendingText into the message body, which goes into an
 * ACTION_SENDTO intent addressed to a fixed smsto: recipient, so the user still sends it by hand.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 持有 点击调用短信 按钮之后 ，调用短信程序事件实现
final class CallReminderSmsClickListener implements View.OnClickListener {
    
    final SendSmsConfirmClickListener holder;
    
    CallReminderSmsClickListener(final SendSmsConfirmClickListener host) {
        this.holder = host;
    }
    
    public void onClick(View v) {
        // findInstruction derives the body text from the stored pendingText; that result is what
        // the sms_body extra carries.
        String instruction = holder.activity.findInstruction(holder.activity.pendingText);
       //生成uri，用于调起系统发短信的Activity
        Uri uri = Uri.parse("smsto:+8610600000");
                
        Intent intentAps = new Intent(Intent.ACTION_SENDTO, uri);
        //通过添加“sms_body”属性，短信正文呈现在短信编辑框里面
        intentAps.putExtra("sms_body", instruction);
        
        holder.activity.startActivity(intentAps);
    }
}
