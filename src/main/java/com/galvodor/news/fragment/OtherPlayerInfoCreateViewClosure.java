/*
 * Keeps the intercepted onCreateView arguments in AroundClosure's state array. When run, it casts
 * them back in a fixed order (fragment, inflater, container, saved state, join point) and calls
 * OtherPlayerInfoFragment.createViewBody. The args passed to run are ignored.
 */
package com.galvodor.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * OtherPlayerInfoFragment.onCreateView 的切面闭包：切面放行时执行 createViewBody。
 */
public class OtherPlayerInfoCreateViewClosure extends AroundClosure {
    public OtherPlayerInfoCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return OtherPlayerInfoFragment.createViewBody((OtherPlayerInfoFragment) state[0], (LayoutInflater) state[1],
                (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
