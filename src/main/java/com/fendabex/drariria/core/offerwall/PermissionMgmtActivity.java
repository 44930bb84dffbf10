package com.fendabex.drariria.core.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendabex.drariria.core.offerwallads.OfferwallAdImpl;

import java.util.ArrayList;

/**
 * Asks for the permissions the offerwall needs (extra "Permission"), then tells OfferwallAdImpl
 * (broadcast with its class name as action, extra BUNDLE_UNIT_ID) and closes.
 */
public class PermissionMgmtActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("Permission");
        if (permissions == null || permissions.isEmpty()) {
            done();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        done();
    }

    private void done() {
        sendBroadcast(new Intent(OfferwallAdImpl.class.getName())
                .setPackage(getPackageName())
                .putExtra("BUNDLE_UNIT_ID", getIntent().getStringExtra("BUNDLE_UNIT_ID")));
        finish();
    }
}
