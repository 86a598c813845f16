/*
 * Demo activity that shows the main layout on creation, then calls getLastError on the object
 * returned by StreamConvert.a() and ignores the result.
 */
package com.dalsabex.streamconvert.demo;

import android.app.Activity;
import android.os.Bundle;

import com.dalsabex.streamconvert.R;
import com.dalsabex.streamconvert.StreamConvert;

public class StreamConvertActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        StreamConvert.a().getLastError();
    }
}
