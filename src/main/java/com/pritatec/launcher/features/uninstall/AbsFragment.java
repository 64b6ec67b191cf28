/*
 * Base for the uninstall screens' fragments. onCreateView gets the subclass's content from
 * createContentView, looks up the id named uninstall_back_img by name, and attaches a
 * BackClickListener to that view. onActivityCreated, which runs after onCreateView, caches the
 * host as an UninstallActivity, so the activity field can only be used from then on.
 */
package com.pritatec.launcher.features.uninstall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsFragment extends Fragment {
	protected int backButtonId = -1;
    protected UninstallActivity activity;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (UninstallActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = createContentView(inflater, container, savedInstanceState);
        // The id is resolved by name at run time. If the content returned by createContentView has
        // no view with that id, findViewById returns null and the next call throws.
        backButtonId = getResources().getIdentifier("uninstall_back_img", "id", getActivity().getPackageName());
        v.findViewById(backButtonId).setOnClickListener(new BackClickListener(this));
        
        return v;
    }
    
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);
    
    public abstract void goBack();
}
