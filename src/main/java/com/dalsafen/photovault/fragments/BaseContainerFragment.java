package com.dalsafen.photovault.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalsafen.photovault.R;

public class BaseContainerFragment extends Fragment {

    public void showFragment(Fragment fragmentToShow,boolean pushToBackStack)
    {
        FragmentTransaction transaction = t().l();
        if(pushToBackStack)
            transaction.g(null);
        transaction.o(R.id.container_framelayout, fragmentToShow);
        transaction.i();
        t().e0();
    }
}
