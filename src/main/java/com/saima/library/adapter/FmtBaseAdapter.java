package com.saima.library.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.saima.library.adapter.model.FmtModel;

import java.util.List;

/**
 * Pager adapter over a list of {@link FmtModel}: each page is the model's fragment with the model's
 * bundle as arguments, titled with the model's title.
 */
public class FmtBaseAdapter extends FragmentPagerAdapter {
    private List<FmtModel> list;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        FmtModel model = list.get(position);
        // The same fragment instance comes back on every call, so the bundle is attached only the
        // first time and arguments it already has are never replaced.
        if (model.bundle != null && model.fragment.getArguments() == null) {
            model.fragment.setArguments(model.bundle);
        }
        return model.fragment;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).title;
    }
}
