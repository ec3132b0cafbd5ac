/*
 * Turns a tab index into a display text: setIndex pushes the index into mIndex, and mText, mapped
 * from it with Transformations.map, gives observers "Section: " followed by that index.
 */
package com.zenrelio.mycity.ui.main;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

/**
 * Holds the index of one tab and a text derived from it.
 */
public class PageViewModel extends ViewModel {

    private MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    private LiveData<String> mText = Transformations.map(mIndex, new Function<Integer, String>() {
        @Override
        public String apply(Integer input) {
            return "Section: " + input;
        }
    });

    public void setIndex(int index) {
        // setValue must run on the main thread.
        mIndex.setValue(index);
    }

    public LiveData<String> getText() {
        return mText;
    }
}
