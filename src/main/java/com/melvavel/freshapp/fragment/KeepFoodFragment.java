/*
 * Shows a static screen. The fragment inflates keep_food_fragment and holds no data, presenter or
 * listeners, and newInstance only calls the constructor.
 */
package com.melvavel.freshapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvavel.freshapp.R;

public class KeepFoodFragment extends Fragment {

    public static KeepFoodFragment newInstance() {
        return new KeepFoodFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes are not applied, so the container
        // decides the returned view's size.
        View view = inflater.inflate(R.layout.keep_food_fragment, null);
        return view;
    }
}
