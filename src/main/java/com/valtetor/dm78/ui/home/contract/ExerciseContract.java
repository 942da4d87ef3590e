package com.valtetor.dm78.ui.home.contract;

import com.valtetor.dm78.bean.ExerciseEntity;
import com.valtetor.dm78.ui.base.helper.BaseView;

/**
 * Holder for the exercise screen's view contract; it declares no members of its own.
 */
public interface ExerciseContract {

    interface ExerciseView extends BaseView {
        /**
         * loadMore is true when the exercises are a further page to append, false when they
         * replace the list.
         */
        void showExercise(ExerciseEntity exercise, boolean loadMore);
    }
}
