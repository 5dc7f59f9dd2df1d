/*
 * Builds the second tutorial page from the shared fragment_tut layout. It sets the text and image
 * to tutorial_2 and tut2, and asks AdHelper to load a native ad into the lnNative container.
 * TutorialActivity adds it at pager index 1.
 */
package com.galtarix.realdrum.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AdHelper;

public class TutorialPage2Fragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tut, container, false);

        // create and bind view objects
        TextView tvTut = (TextView)view.findViewById(R.id.tvTut);
        ImageView imgTut = (ImageView)view.findViewById(R.id.imgTut);
        // update text and image
        tvTut.setText(getString(R.string.tutorial_2));
        imgTut.setImageResource(R.drawable.tut2);

        // load native ad
        AdHelper.loadNativeAd((LinearLayout)view.findViewById(R.id.lnNative),getActivity(),false);
        return view;
    }
}
