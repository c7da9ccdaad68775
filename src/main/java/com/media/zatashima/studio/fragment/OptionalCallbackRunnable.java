package com.media.zatashima.studio.fragment;

/**
 * Closes the shared loading dialog, if still showing, once the result preview is in place.
 */
class OptionalCallbackRunnable implements Runnable{

    final SplashAnimationListener owner;

    OptionalCallbackRunnable(SplashAnimationListener splashListener){
        owner = splashListener;
    }

    @Override
    public void run() {
        if (owner.fragment.owner.owner.loadingDialog != null && owner.fragment.owner.owner.loadingDialog.isShowing()){
            owner.fragment.owner.owner.loadingDialog.dismiss();
        }
    }
}
