/*
 * Shows a static about-us screen: it inflates one layout, keeps the view in rootView and attaches
 * no listeners or data.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renlavia.prumobiv2ug.R;

public class AboutUsFragment extends Fragment {

    public View rootView;

    public AboutUsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        return rootView;
    }
}
