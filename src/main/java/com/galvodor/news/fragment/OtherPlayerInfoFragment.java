/*
 * Shows a player's info text, name and bracketed name description, all taken from the fragment
 * arguments. newInstance stores the three strings under keys that init reads back. onCreateView
 * wraps view creation in a join point handed to FragmentAspectj, and createViewBody inflates the
 * layout and keeps it in view. onActivityCreated then calls init, which looks up the text views in
 * that stored view and loads the arguments before the texts are set, so it needs onCreateView to
 * have run first.
 */
package com.galvodor.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.fragment.BaseFragment;
import com.galvodor.news.R;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OtherPlayerInfoFragment extends BaseFragment{
    /**
     * These three strings stay null when the fragment has no arguments; name_dec then shows as
     * "(null)" because of string concatenation.
     */
    private String info;
    private String name;
    private String name_dec;
    private TextView mTvInfo;
    private TextView mTvName;
    private TextView mTvNameDec;
    private View view;
    
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OtherPlayerInfoFragment.java", OtherPlayerInfoFragment.class);
        // Describes onCreateView's signature once, from the static block, so each call only has to
        // build the dynamic join point from it.
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.galvodor.news.fragment.OtherPlayerInfoFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 38);
    }
    
    public static OtherPlayerInfoFragment newInstance(String info, String name, String name_dec){
        OtherPlayerInfoFragment fragment = new OtherPlayerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("name",name);
        bundle.putString("name_dec", name_dec);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new OtherPlayerInfoCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so this statement never completes; it only gives the method a
            // path that ends in a throw.
            throw rethrow(throwable);
        }
    }
    
    static final View createViewBody(OtherPlayerInfoFragment otherPlayerInfoFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Inflated without a parent, so the view is not attached here and the fragment attaches
        // the returned view itself.
        otherPlayerInfoFragment.view = inflater.inflate(R.layout.fragment_other_player_info, null);
        return otherPlayerInfoFragment.view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        mTvInfo.setText(info);
        mTvName.setText(name);
        mTvNameDec.setText("(" + name_dec + ")");
    }
    
    public void init(){
        // Uses the view stored by createViewBody; this is why init must run after onCreateView.
        mTvInfo = view.findViewById(R.id.info);
        mTvName = view.findViewById(R.id.name);
        mTvNameDec = view.findViewById(R.id.name_desc);
        if(getArguments() != null){
            info = getArguments().getString("info");
            name = getArguments().getString("name");
            name_dec = getArguments().getString("name_dec");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
