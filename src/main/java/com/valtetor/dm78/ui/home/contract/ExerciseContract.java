package com.valtetor.dm78.ui.home.contract;

import com.valtetor.dm78.bean.ExerciseEntity;
import com.valtetor.dm78.ui.base.helper.BaseView;

/**
 * Holder for the exercise screen's view contract; it declares no members of its own.
 */
public interface ExerciseContract {

    interface ExerciseView extends BaseView {
        /**
         * The presenter decides showAd and passes it through with the exercise data.
         */
        void showExercise(ExerciseEntity exercise, boolean showAd);
    }
}
