/*
 * Shows the installed version name. Tapping either of two text views opens a bundled HTML page,
 * the privacy agreement or the service protocol, in a web-view activity; the layout and title come
 * from the class annotations.
 */
package com.dranevo.gifdazzle.ui.act;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;

@BindLayout(R.layout.activity_about)
@BindTitle(R.string.gif_about)
public class GifAboutActivity extends BaseActivity {

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_curversioin)
    TextView tvCurversioin;


    @Override
    protected void init() {

        // The lookup uses this app's own package name, so NameNotFoundException is not expected;
        // if it occurs, the version text stays as the layout set it.
        try {
            tvCurversioin.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentWebActivity.launchAgentWebActivity(GifAboutActivity.this, R.string.agreement, "file:///android_asset/privacy_agreement.htm");
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentWebActivity.launchAgentWebActivity(GifAboutActivity.this, R.string.protocol, "file:///android_asset/service_protocal.htm");
            }
        });


    }
}
