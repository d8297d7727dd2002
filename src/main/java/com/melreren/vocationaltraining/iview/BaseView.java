/*
 * Forwards isResponseResult and tokenFail to the IView passed to the constructor; subclasses must
 * implement responseSuccess and responseError.
 */
package com.melreren.vocationaltraining.iview;

public abstract class BaseView implements IBaseView {

    private IView iView;

    public BaseView(IView iView) {
        this.iView = iView;
    }

    @Override
    public boolean isResponseResult() {
        return iView.isResponseResult();
    }

    @Override
    public void tokenFail() {
        iView.tokenFail();
    }
}
