package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

/** SKELETON stand-in for the runtime-permission requester; to be completed. */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.just(true);
    }
}
