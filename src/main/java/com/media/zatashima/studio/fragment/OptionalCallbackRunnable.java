package com.media.zatashima.studio.fragment;

/**
 * Calls the controller's finish callback if one is set.
 */
class OptionalCallbackRunnable implements Runnable{

    final SplashAnimationListener owner;

    OptionalCallbackRunnable(SplashAnimationListener splashListener){
        owner = splashListener;
    }

    @Override
    public void run() {
        if (owner.fragment.holder.controller.callback != null){
            owner.fragment.holder.controller.callback.onFinished();
        }
    }
}
