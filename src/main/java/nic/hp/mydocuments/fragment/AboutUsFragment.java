/*
 * Shows the About us page: it inflates fragment_aboutus into the container without attaching it
 * and does nothing else.
 */
package nic.hp.mydocuments.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nic.hp.mydocuments.R;

public class AboutUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aboutus, container, false);
    }
}
