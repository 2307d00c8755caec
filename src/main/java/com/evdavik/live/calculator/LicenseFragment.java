/*
 * Shows the bundled licenses.html asset in a WebView under an action bar with up navigation
 * enabled. It also hooks the menu fragment's click listener so a click pops this fragment via
 * goBack. The context captured in onAttach is cast to MainActivity throughout, so the fragment
 * works only inside that activity.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class LicenseFragment extends Fragment {

    private Context activity;

    private WebView webView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundleState) {
        return inflater.inflate(R.layout.fragment_osl, container, false);
    }

    /**
     * Pops the top back stack entry, using the context stored by onAttach.
     */
    public final void goBack() {
        ((MainActivity) activity).getFragmentManager().popBackStack();
    }

    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedBundleState) {
        super.onCreate(savedBundleState);
        setHasOptionsMenu(false);
    }

    @Override
    public final void onActivityCreated(Bundle savedBundleState) {
        super.onActivityCreated(savedBundleState);
        ((MainActivity) activity).getMenuFragment().setClickListener(new BackClickListener(this));
        ActionBar actionBar = ((MainActivity) activity).getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.pre_osl);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The WebView is found through the activity, so the inflated fragment_osl layout must
        // already be in the activity's hierarchy when onActivityCreated runs.
        webView = (WebView) ((MainActivity) activity).findViewById(R.id.frag_wbv_osl);
        // Software rendering on API 19
        if (Build.VERSION.SDK_INT == 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl("file:///android_asset/licenses.html");
    }

}
