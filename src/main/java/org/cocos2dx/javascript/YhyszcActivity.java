package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivono.xlgxxx.R;

/**
 * Shows the user agreement or the privacy policy: the intent's "label" above its "url" page.
 */
public class YhyszcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhyszc);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.label)).setText(intent.getStringExtra("label"));
        ((WebView) findViewById(R.id.webview)).loadUrl(intent.getStringExtra("url"));
    }
}
