/*
 * Shows a ProgressFragDialog, tagged "FragmentDialog", when a request starts and dismisses it on
 * cancel or finish. With a null FragmentManager every callback does nothing, and each instance
 * owns its own dialog.
 */
package com.jl.api.http;

import android.support.v4.app.FragmentManager;

import com.jl.dialog.ProgressFragDialog;

public class SimpleHttpRequestStatusListener extends AbsHttpRequestStatusListener {
    private ProgressFragDialog dialog;
    private FragmentManager fragManager;

    public SimpleHttpRequestStatusListener(FragmentManager fm) {
        // The dialog is created even when fm is null, but only used when fm is not null.
        dialog = new ProgressFragDialog();
        if (fm != null)
            fragManager = fm;
    }

    @Override
    public void onStart() {
        if (fragManager != null)
            dialog.singletonShow(fragManager, "FragmentDialog");
    }

    @Override
    public void onCanceled() {
        if (fragManager != null)
            dialog.singletonDismiss();
    }

    @Override
    public void onFinished() {
        if (fragManager != null)
            dialog.singletonDismiss();
    }

}
