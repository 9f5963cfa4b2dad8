package com.chinamobile.contacts.im.mms2.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.contacts.im.mms2.utils.CinUtils;
import com.raldara.ms.ui.R;

import java.io.File;

/**
 * Shows the photo just taken for a message; "OK" keeps it (RESULT_OK), back drops it.
 */
public class ImageDetailActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);
        File photo = new File(CinUtils.getBasePath(), "photograph_notNet.jpg");
        if (!photo.exists()) {
            photo = new File(CinUtils.getBasePath(), "photograph.jpg");
        }
        ((ImageView) findViewById(R.id.image_content)).setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        findViewById(android.R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
