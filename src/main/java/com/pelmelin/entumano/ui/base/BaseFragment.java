package com.pelmelin.entumano.ui.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base fragment with progress and toast helpers.
 */
public class BaseFragment extends Fragment {

    /**
     * show progress
     */
    public void showProgress(boolean show) {
    }

    /**
     * Show a message.
     */
    public void showToastMessage(String message) {
        // Uses getActivity(), so call only while the fragment is attached.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
