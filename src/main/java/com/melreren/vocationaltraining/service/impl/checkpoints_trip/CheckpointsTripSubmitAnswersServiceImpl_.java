/*
 * Builds the submit-answers service for a given Context and wires in a new question service for
 * that context. It overrides submitAnswers so the parent's request runs on BackgroundExecutor
 * rather than on the caller's thread.
 */
package com.melreren.vocationaltraining.service.impl.checkpoints_trip;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class CheckpointsTripSubmitAnswersServiceImpl_
    extends CheckpointsTripSubmitAnswersServiceImpl
{

    private Context context_;

    private CheckpointsTripSubmitAnswersServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static CheckpointsTripSubmitAnswersServiceImpl_ getInstance_(Context context) {
        return new CheckpointsTripSubmitAnswersServiceImpl_(context);
    }

    private void init_() {
        // Each call creates a new question service. After rebind, that service has no view until
        // init is called again.
        checkpointsTripQuestionService = CheckpointsTripQuestionServiceImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void submitAnswers(final int paperId, final String answers) {
        // Returns at once, and the parent's body runs later on an executor thread with the paperId
        // and answers captured here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CheckpointsTripSubmitAnswersServiceImpl_.super.submitAnswers(paperId, answers);
                } catch (Throwable e) {
                    // Any Throwable from the body is passed to the default uncaught-exception
                    // handler, so it is not lost silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
