/*
 * Replaces the child shown in container_framelayout, optionally adding the change to the back
 * stack so Back restores the previous child. executePendingTransactions applies the change before
 * showFragment returns.
 */
package com.dalsafen.photovault.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalsafen.photovault.R;

public class BaseContainerFragment extends Fragment {

    public void showFragment(Fragment fragmentToShow,boolean pushToBackStack)
    {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(pushToBackStack)
            transaction.addToBackStack(null);
        transaction.replace(R.id.container_framelayout, fragmentToShow);
        transaction.commit();
        getChildFragmentManager().executePendingTransactions();
    }
}
