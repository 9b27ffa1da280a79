/*
 * Binds the login screen, whose root is kept as a plain View so any root type works without a
 * cast. It resolves sixteen required children: the buttons k0 through k9, kBack and kClear, the
 * mobile and otp EditText fields, and the sendOtp and verify buttons. bind looks them up in that
 * order and throws on the first missing one. Only a fully resolved tree yields a binding, and
 * every field is final afterwards.
 */
package com.tellalia.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBindings;

import com.tellalia.tv.AppResources;

public final class ActivityLoginBinding {

    /**
     * Typed as View, unlike the concrete roots of the other bindings, so there is no getRootLayout
     * accessor and getRoot returns this field directly.
     */
    private final View rootView;


    /**
     * The twelve Button fields k0 to k9, kBack and kClear are separate fields rather than an
     * array, so code that treats them uniformly must name each one.
     */
    public final Button k0;

    public final Button k1;

    public final Button k2;

    public final Button k3;

    public final Button k4;

    public final Button k5;

    public final Button k6;

    public final Button k7;

    public final Button k8;

    public final Button k9;

    public final Button kBack;

    public final Button kClear;

    public final EditText mobile;

    public final EditText otp;

    public final Button sendOtp;

    public final Button verify;

    public static ActivityLoginBinding inflate( LayoutInflater inflater) {

        return inflate(inflater,  null,  false);
    }

    public View getRoot() {

        return rootView;
    }

    /**
     * Parent is only consulted for layout params during inflation. With attachToParent true,
     * addView appends the login root after any children parent already has.
     */
    public static ActivityLoginBinding inflate( LayoutInflater inflater,  ViewGroup parent,  boolean attachToParent) {

        View view = inflater.inflate(AppResources.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Takes sixteen positional view arguments, fourteen of them Button, so their order must match
     * the call at the end of bind. A swap between two Buttons such as k3 and k4 compiles and only
     * shows up at runtime.
     */
    private ActivityLoginBinding( View rootView,  Button k0,  Button k1,  Button k2,  Button k3,
             Button k4,  Button k5,  Button k6,  Button k7,
             Button k8,  Button k9,  Button kBack,  Button kClear,
             EditText mobile,  EditText otp,  Button sendOtp,  Button verify) {

        this.rootView = rootView;
        this.k0 = k0;
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
        this.k4 = k4;
        this.k5 = k5;
        this.k6 = k6;
        this.k7 = k7;
        this.k8 = k8;
        this.k9 = k9;
        this.kBack = kBack;
        this.kClear = kClear;
        this.mobile = mobile;
        this.otp = otp;
        this.sendOtp = sendOtp;
        this.verify = verify;
    }

    public static ActivityLoginBinding bind( View rootView) {


        // The failing id is reported as soon as it is found missing. For example, if only otp is
        // absent, the first thirteen lookups succeed, the fourteenth throws naming otp, and
        // sendOtp and verify are never checked.
        int id = AppResources.id.k0;
        Button k0 = ViewBindings.findChildViewById(rootView, id);
        if (k0 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k1;
        Button k1 = ViewBindings.findChildViewById(rootView, id);
        if (k1 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k2;
        Button k2 = ViewBindings.findChildViewById(rootView, id);
        if (k2 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k3;
        Button k3 = ViewBindings.findChildViewById(rootView, id);
        if (k3 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k4;
        Button k4 = ViewBindings.findChildViewById(rootView, id);
        if (k4 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k5;
        Button k5 = ViewBindings.findChildViewById(rootView, id);
        if (k5 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k6;
        Button k6 = ViewBindings.findChildViewById(rootView, id);
        if (k6 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k7;
        Button k7 = ViewBindings.findChildViewById(rootView, id);
        if (k7 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k8;
        Button k8 = ViewBindings.findChildViewById(rootView, id);
        if (k8 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.k9;
        Button k9 = ViewBindings.findChildViewById(rootView, id);
        if (k9 == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.kBack;
        Button kBack = ViewBindings.findChildViewById(rootView, id);
        if (kBack == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.kClear;
        Button kClear = ViewBindings.findChildViewById(rootView, id);
        if (kClear == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.mobile;
        EditText mobile = ViewBindings.findChildViewById(rootView, id);
        if (mobile == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.otp;
        EditText otp = ViewBindings.findChildViewById(rootView, id);
        if (otp == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.sendOtp;
        Button sendOtp = ViewBindings.findChildViewById(rootView, id);
        if (sendOtp == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        id = AppResources.id.verify;
        Button verify = ViewBindings.findChildViewById(rootView, id);
        if (verify == null) {
            return throwMissingViewException(rootView.getResources().getResourceName(id));
        }


        // No cast of rootView happens here, so bind can fail only on a missing id or on a found
        // view whose class does not match its variable.
        return new ActivityLoginBinding(rootView, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, kBack, kClear, mobile, otp, sendOtp, verify);
    }

    /**
     * Its binding return type only satisfies the return statements in bind; the method always
     * throws.
     */
    private static ActivityLoginBinding throwMissingViewException(String id) {
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
