package com.raldara.ms.ui.account;

import android.content.Intent;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;

/** The user's account: the login screen, and the callbacks of the account's requests. */
public class AccountManager {
    private static int transactionNo = 0;

    /** Told when a request of the account has loaded its data or failed. */
    public interface BillCallback extends HttpService.DataListener {
    }

    public interface LoadListener extends HttpService.DataListener {
    }

    /** Opens the login screen over the app (the user is not, or no longer, logged in). */
    public static void startLoginActivity() {
        Intent intent = new Intent(BjApplication.getAppContext(), LoginDialogActivity.class);
        intent.putExtra("model", "0");
        intent.putExtra("cometype", 0);
        intent.putExtra("tokeninvalid", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BjApplication.getAppContext().startActivity(intent);
    }

    /** A number that makes each transaction id of this run unique. */
    public static synchronized String getTransactionSuffix() {
        transactionNo++;
        return String.valueOf(transactionNo);
    }
}
