package com.chinamobile.contacts.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.contacts.im.contacts.ContactsListActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the contacts part: holds the pool its loaders and caches run on, and opens the contact
 * list when a notification or shortcut starts it.
 */
public class Main extends Activity {
    public static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ContactsListActivity.class));
        finish();
    }
}
