/*
 * Takes the title from the name extra and passes the id extra to FragmentLatest as its cat_id
 * argument. That argument makes the fragment load the category's list.
 */
package lantevik.online.ringtone.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.fragment.FragmentLatest;
import lantevik.online.ringtone.ifSupported.IsRTL;
import lantevik.online.ringtone.ifSupported.IsScreenshot;

/**
 * The ringtones of one category (extras page_type, id and name), as a list screen under the
 * category's name.
 */
public class PostIDActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsRTL.ifSupported(this);
        IsScreenshot.ifSupported(this);
        setContentView(R.layout.activity_post_id);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));

        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("cat_id", getIntent().getStringExtra("id"));
            FragmentLatest fragment = new FragmentLatest();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }
}
