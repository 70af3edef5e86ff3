/*
 * Acts as the home screen. It inflates fragment_main and binds three text views, but only
 * ImageUpload gets a click handler, which restarts MainActivity with displayPosition "32". It then
 * calls the inherited forceUpdate before returning the view. Database handles follow the same
 * open-in-onCreateView, close-in-onDestroy pairing as the other fragments.
 */
package nic.hp.mydocuments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class MainFragment extends BaseFragment {
    protected View rootView;
    TextView ImageUpload,footer1,Testing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity()); //Database
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();


        rootView = inflater.inflate(R.layout.fragment_main, container, false);


        footer1=(TextView)rootView.findViewById(R.id.footer1);
        ImageUpload=(TextView)rootView.findViewById(R.id.ImageUpload);
        Testing=(TextView)rootView.findViewById(R.id.Testing);


        ImageUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(getActivity(),MainActivity.class);
                i.putExtra("displayPosition","32");
                v.getContext().startActivity(i);
            }
        });

        // Runs each time the view is created, after the click handler is wired and before the view
        // is returned.
        forceUpdate();

        return rootView;
    }


    @Override
    public void onDestroy() {
        // Relies on onCreateView having assigned all three handles before the fragment is
        // destroyed.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }

}
