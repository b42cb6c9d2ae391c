/*
 * Abstract fragment base with an empty publish-result hook and a required special-type value.
 */
package com.ralvador.news.fragment;

public abstract class AbsBaseCommentFragment extends BaseFragment {

    public void doPublshResult() {

    }

    public abstract int getSpecialType();
}
