package com.drarovel.all_in_one.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import javax.inject.Inject;

/**
 * Fragment of the food and grocery modules: the view model is injected when the fragment is
 * created (inject()), the layout of provideId() is inflated and bound, then setupView runs and
 * bindObserver connects the view model.
 */
public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {
    @Inject
    protected T viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
        bindObserver();
    }

    /** Builds the module's component and lets the fragment inject itself through it. */
    protected abstract void inject();

    protected abstract int provideId();

    protected abstract void setupView(View view, Bundle savedInstanceState);

    /** Shows the view model's messages; fragments add their own observers after calling this. */
    protected void bindObserver() {
        viewModel.message.observe(getViewLifecycleOwner(), message -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.onCleared();
    }
}
