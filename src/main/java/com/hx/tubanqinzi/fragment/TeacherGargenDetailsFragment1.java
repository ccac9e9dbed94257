/*
 * Shows the description text of the host TeacherGargenDetailsActivity. It inflates the same layout
 * as TeacherGargenDetailsFragment, hides the RecyclerView, and puts the activity's getDesc value
 * into the text view.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.TeacherGargenDetailsActivity;

/**
 * 老师协会详情的fragment
 */
public class TeacherGargenDetailsFragment1 extends Fragment {
    private View view;
    private TextView text_desc;
    private RecyclerView mRecyclerView;
    private final static String TAG = "TeacherGargenDetailsFragment";
    private String desc;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_details, container, false);
        // Read each time the view is created, through a cast to TeacherGargenDetailsActivity, so
        // any other host activity throws ClassCastException.
        desc  = ((TeacherGargenDetailsActivity)getActivity()).getDesc();
        initView(view);
        return view;
    }

    private void initView(View view) {
        text_desc = (TextView) view.findViewById(R.id.desc);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // The opposite of TeacherGargenDetailsFragment, which shows the list and hides this text
        // view.
        mRecyclerView.setVisibility(View.GONE);
        text_desc.setVisibility(View.VISIBLE);
        text_desc.setText(desc);
    }
}
