/*
 * Caches the host activity and the arguments in onCreate, for subclasses to use later in their
 * lifecycle. onCreateView then lets xUtils inflate the layout and inject the views.
 */
package net.zennoria.artedu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the app's fragments: the layout comes from the class's @ContentView and its views are
 * injected by xUtils; arguments is never null.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set only here, so it is null until onCreate has run.
        context = getActivity();
        arguments = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. The result is 0 when the
        // platform has no such resource.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
