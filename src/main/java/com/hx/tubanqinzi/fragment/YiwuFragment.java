/*
 * Inflates the fragment_parents_message_listview layout, and in initView builds eight
 * ShareEductionBean objects from one five-element string list.
 */
package com.hx.tubanqinzi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.ShareEductionBean;

import java.util.ArrayList;

public class YiwuFragment extends Fragment {
    private View view;
    private ListView juanzeng_listview;
    private ArrayList<ShareEductionBean> videolist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Holds five identical entries; the same ArrayList object is handed to every setList call
        // below.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("正好");
        strings.add("正好");
        strings.add("正好");
        strings.add("正好");
        strings.add("正好");
        ShareEductionBean xinxing1 = new ShareEductionBean();
        xinxing1.setList(strings);

        ShareEductionBean xinxing2 = new ShareEductionBean();
        xinxing2.setList(strings);
        ShareEductionBean xinxing3= new ShareEductionBean();
        xinxing3.setList(strings);
        ShareEductionBean xinxing4 = new ShareEductionBean();
        xinxing4.setList(strings);
        ShareEductionBean xinxing5 = new ShareEductionBean();
        xinxing5.setList(strings);
        ShareEductionBean xinxing6 = new ShareEductionBean();
        xinxing6.setList(strings);
        ShareEductionBean xinxing7 = new ShareEductionBean();
        xinxing7.setList(strings);
        ShareEductionBean xinxing8 = new ShareEductionBean();
        xinxing8.setList(strings);

    }
}
