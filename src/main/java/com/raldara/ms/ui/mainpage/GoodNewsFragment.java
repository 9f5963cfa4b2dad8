package com.raldara.ms.ui.mainpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.raldara.ms.ui.config.GoodNewsEntity;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;

/** One page of the visitor area: the items of one offers section, drawn as on the home page. */
public class GoodNewsFragment extends Fragment {

    VisitorPrefectureActivity visitorActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        GoodNewsEntity entity = (GoodNewsEntity) getArguments().getSerializable("GoodNewsEntity");
        if (entity != null) {
            BusinessInfoEntity info = new BusinessInfoEntity();
            info.name = entity.title;
            info.summary = String.valueOf(entity.type);
            info.children.addAll(entity.list);
            if (!entity.list.isEmpty()) {
                info.detail = entity.list.get(0);
            }
            new HomeItemBuilder(content, getActivity()).buildItemView(entity.type, info, false,
                    "GoodNewsFragment");
        }
        return scroll;
    }
}
