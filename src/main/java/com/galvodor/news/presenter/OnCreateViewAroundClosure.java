/*
 * AspectJ around closure for BaseFragment.onCreateView: when the advice proceeds, run invokes the
 * fragment's own onCreateView body with the captured arguments.
 */
package com.galvodor.news.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewAroundClosure extends AroundClosure {
    public OnCreateViewAroundClosure(java.lang.Object[] args) { super(args); }
    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = (Object[]) this.state;
        // state must hold, in order, fragment, inflater, container, saved bundle and join point,
        // or a cast throws.
        return BaseFragment.onCreateView_aroundBody0((BaseFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
