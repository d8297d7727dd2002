/*
 * Extends TimedAnswerServiceImpl to supply its paper service from a Context and to run
 * submitAnswers through BackgroundExecutor. getInstance_ always builds a new object. rebind
 * replaces the paper service, so init must be called again afterwards to register with the new
 * one.
 */
package com.melreren.vocationaltraining.service.impl.limited;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class TimedAnswerServiceImpl_
        extends TimedAnswerServiceImpl {

    private Context context_;

    private TimedAnswerServiceImpl_(Context context) {
        context_ = context;
        init_();
    }

    public static TimedAnswerServiceImpl_ getInstance_(Context context) {
        return new TimedAnswerServiceImpl_(context);
    }

    private void init_() {
        timedPaperService = TimedPaperServiceImpl_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void submitAnswers(final int id, final String answers) {
        // The task has zero delay, and any Throwable from the parent submitAnswers goes to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TimedAnswerServiceImpl_.super.submitAnswers(id, answers);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
